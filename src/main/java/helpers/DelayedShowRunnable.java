/*
 * A posted runnable that makes two buttons of the TV player visible.
 */
package helpers;

import android.view.View;

import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

/**
 * Shows the search and favourite buttons, which onCreate hides until the lists are in place.
 */
public final class DelayedShowRunnable implements Runnable {
    public final TvBoxModernExoTvPlayerActivity activity;

    public DelayedShowRunnable(TvBoxModernExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null button throws here. The error is printed, and the favourite button stays hidden
        // if it comes after a failed search button.
        try {
            activity.searchButton.setVisibility(View.VISIBLE);
            activity.favouriteButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
