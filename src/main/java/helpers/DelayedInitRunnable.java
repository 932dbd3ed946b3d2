/*
 * A posted runnable that calls refreshFavouriteState on the TV player activity.
 */
package helpers;

import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

/**
 * Finishes the favourite set-up once the channel list has its adapter: onCreate reloads only the
 * favourite names (the adapter does not exist then); this reloads them and redraws the list so
 * the favourite marks show.
 */
public final class DelayedInitRunnable implements Runnable {
    public final TvBoxModernExoTvPlayerActivity activity;

    public DelayedInitRunnable(TvBoxModernExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // "yes" is passed through unchanged; what it selects is decided inside
        // refreshFavouriteState.
        activity.refreshFavouriteState("yes");
    }
}
