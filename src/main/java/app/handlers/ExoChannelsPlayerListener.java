package app.handlers;

import android.util.Log;

import dallafen.popsci.shtvbum.ExoMobileChannelsActivity2;

/**
 * Player events of the phone live player. Ready (3) cancels a pending replay and shows the video
 * size; buffering (2), ended (4) and errors schedule a replay of the current channel, which
 * playChannel cancels again when it runs.
 */
public final class ExoChannelsPlayerListener implements f2.f0_2.a_2 {
    public final ExoMobileChannelsActivity2 activity;

    public ExoChannelsPlayerListener(ExoMobileChannelsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void f(boolean playWhenReady, int playbackState) {
        if (playbackState == 3) {
            this.activity.handler.removeCallbacks(this.activity.reloadRunnable);
            if (this.activity.player != null && this.activity.resolutionText != null) {
                try {
                    // The label reads "width x height", e.g. "1920 x 1080".
                    this.activity.resolutionText.setText(this.activity.player.o.q + " x " + this.activity.player.o.r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (playbackState == 2 || playbackState == 4) {
            // A stream that stays buffering, or a live stream that ends, is started again after
            // five seconds unless it becomes ready first.
            if (this.activity.player != null && this.activity.currentChannel != null) {
                Log.d("ExoChannelsPlayerListener", "state " + playbackState + ", replay scheduled");
                this.activity.handler.postDelayed(this.activity.reloadRunnable, 5000L);
            }
        }
    }

    @Override
    public final void m(f2.h error) {
        Log.d("ExoChannelsPlayerListener", "onPlayerError: called ");
        if (this.activity.player != null && this.activity.currentChannel != null) {
            this.activity.handler.postDelayed(this.activity.reloadRunnable, 5000L);
        }
    }

    @Override
    public final void d() {
    }

    @Override
    public final void s(f2.d0_2 params) {
    }

    @Override
    public final void B(f2.l0_2 timeline, int reason) {
    }

    @Override
    public final void o(int repeatMode) {
    }

    @Override
    public final void l(int reason) {
    }

    @Override
    public final void E(d3.x_2 trackGroups, t3.j_2 trackSelections) {
    }

    @Override
    public final void y(boolean shuffleModeEnabled) {
    }

    @Override
    public final void k(boolean loading) {
    }
}
