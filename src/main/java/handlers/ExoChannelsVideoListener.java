/*
 * Listens for ExoPlayer video events on behalf of the phone live player, acting through that
 * activity's handler, its reload runnable and its resolution view.
 */
package handlers;

import com.google.android.exoplayer2.video.VideoListener;

import dallafen.popsci.shtvbum.ExoMobileChannelsActivity2;

/**
 * Video events of the phone live player: the first rendered frame cancels a pending replay, and
 * each video size change is shown as "width x height".
 */
public final class ExoChannelsVideoListener implements VideoListener {
    public final ExoMobileChannelsActivity2 activity;

    public ExoChannelsVideoListener(ExoMobileChannelsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onRenderedFirstFrame() {
        // A drawn frame means playback started, so the reload scheduled on the activity's handler
        // is dropped. removeCallbacks does nothing if none is pending.
        this.activity.handler.removeCallbacks(this.activity.reloadRunnable);
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        try {
            // Skipped when the activity has no resolution view. A 1920 by 1080 stream shows "1920
            // x 1080".
            if (this.activity.resolutionView != null) {
                this.activity.resolutionView.setText(width + " x " + height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Surface size changes need no action here.
     */
    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }
}
