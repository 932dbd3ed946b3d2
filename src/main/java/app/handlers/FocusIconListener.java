package app.handlers;

import android.view.View;

import dallafen.popsci.shtvbum.ExoTvSeriesPlayerActivity;

/**
 * Shows the icon focus marker only while iconButton has focus. The check reads the button itself,
 * not the passed view or flag.
 */
public final class FocusIconListener implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;

    public FocusIconListener(ExoTvSeriesPlayerActivity exoTvSeriesPlayerActivity) {
        this.activity = exoTvSeriesPlayerActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z4) {
        if (this.activity.iconButton.isFocused()) {
            this.activity.iconFocusMarker.setVisibility(0);
        } else {
            // Uses INVISIBLE (4) rather than GONE, so the marker keeps its layout space.
            this.activity.iconFocusMarker.setVisibility(4);
        }
    }
}
