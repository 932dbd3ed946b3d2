package app.handlers;

import android.view.View;

import dallafen.popsci.shtvbum.ExoTvSeriesPlayerActivity;

/**
 * Shows the badge focus marker only while badgeButton has focus. Otherwise the marker is INVISIBLE
 * (4) and keeps its space.
 */
public final class FocusBadgeListener implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;

    public FocusBadgeListener(ExoTvSeriesPlayerActivity exoTvSeriesPlayerActivity) {
        this.activity = exoTvSeriesPlayerActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z4) {
        if (this.activity.badgeButton.isFocused()) {
            this.activity.badgeFocusMarker.setVisibility(0);
        } else {
            this.activity.badgeFocusMarker.setVisibility(4);
        }
    }
}
