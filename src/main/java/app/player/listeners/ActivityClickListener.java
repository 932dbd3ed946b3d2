/*
 * Forwards every click on the view it is attached to into the host player activity's
 * handleControlClick, printing any exception it throws instead of letting it reach the click
 * dispatch.
 */
package app.player.listeners;

import android.view.View;

import dallafen.popsci.shtvbum.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;

/**
 * Activity click listener.
 */
public final class ActivityClickListener implements View.OnClickListener {

    /** Host activity. */
    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    public ActivityClickListener(M3uTvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.handleControlClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
