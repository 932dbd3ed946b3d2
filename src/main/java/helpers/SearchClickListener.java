/*
 * Click handler that hands every click to the TV player's showSearchDialog; the clicked view is
 * ignored, so one instance can serve any number of views.
 */
package helpers;

import android.view.View;

import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

/**
 * Opens the channel search dialog of the TV player.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final TvBoxModernExoTvPlayerActivity activity;

    public SearchClickListener(TvBoxModernExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showSearchDialog();
    }
}
