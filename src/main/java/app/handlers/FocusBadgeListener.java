/*
 * Shows badgeFocusMarker while badgeButton holds focus and hides it otherwise. It reads the
 * button's own state instead of the callback arguments, so any view it is attached to gives the
 * same result.
 */
package app.handlers;

import android.view.View;

import dallafen.popsci.shtvbum.ExoTvSeriesPlayerActivity;

public final class FocusBadgeListener implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;

    public FocusBadgeListener(ExoTvSeriesPlayerActivity exoTvSeriesPlayerActivity) {
        this.activity = exoTvSeriesPlayerActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (this.activity.badgeButton.isFocused()) {
            this.activity.badgeFocusMarker.setVisibility(View.VISIBLE);
        } else {
            this.activity.badgeFocusMarker.setVisibility(View.INVISIBLE);
        }
    }
}
