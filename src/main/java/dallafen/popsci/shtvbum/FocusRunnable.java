/*
 * Keeps the activity so that re-enabling its two buttons can happen later than the focus move
 * itself; any error while touching them is only printed.
 */
package dallafen.popsci.shtvbum;

/**
 * Makes the search and favourite buttons focusable again after Right on the category list moved
 * the focus to the channels.
 */
public final class FocusRunnable implements Runnable {
    public final TvBoxModernExoTvPlayerActivity activity;

    public FocusRunnable(TvBoxModernExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.searchButton.setFocusable(true);
            activity.favouriteButton.setFocusable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
