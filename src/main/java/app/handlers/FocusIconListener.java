/*
 * Shows iconFocusMarker while iconButton holds focus and hides it otherwise. INVISIBLE keeps the
 * marker's space in the layout, and the view and hasFocus arguments are ignored.
 */
package app.handlers;

import android.view.View;

import dallafen.popsci.shtvbum.ExoTvSeriesPlayerActivity;

public final class FocusIconListener implements View.OnFocusChangeListener {
    public final ExoTvSeriesPlayerActivity activity;

    public FocusIconListener(ExoTvSeriesPlayerActivity exoTvSeriesPlayerActivity) {
        this.activity = exoTvSeriesPlayerActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (this.activity.iconButton.isFocused()) {
            this.activity.iconFocusMarker.setVisibility(View.VISIBLE);
        } else {
            this.activity.iconFocusMarker.setVisibility(View.INVISIBLE);
        }
    }
}
