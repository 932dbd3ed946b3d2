package handlers;

import dallafen.popsci.shtvbum.ExoMobileChannelsActivity2;

/**
 * Video events of the phone live player: the first rendered frame cancels a pending replay, and
 * each video size change is shown as "width x height".
 */
public final class ExoChannelsVideoListener implements y3.h {
    public final ExoMobileChannelsActivity2 activity;

    public ExoChannelsVideoListener(ExoMobileChannelsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void c() {
        this.activity.handler.removeCallbacks(this.activity.reloadRunnable);
    }

    @Override
    public final void b(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        try {
            if (this.activity.resolutionText != null) {
                this.activity.resolutionText.setText(width + " x " + height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void z(int width, int height) {
    }
}
