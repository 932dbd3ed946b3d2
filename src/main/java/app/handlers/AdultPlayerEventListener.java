package app.handlers;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import dallafen.popsci.shtvbum.AdultActivity;

/**
 * Restarts playback after player errors and hides the loading view once playback reaches the ready
 * state.
 */
public final class AdultPlayerEventListener implements f2.f0_2.a_2 {
    public final AdultActivity adultActivity;

    public AdultPlayerEventListener(AdultActivity activity) {
        adultActivity = activity;
    }

    @Override
    public final void d() {

    }

    @Override
    public final void m(f2.h error) {
        Log.d("AdultActivity", "onPlayerError: called ");
        // Errors are ignored until a player and a channel URL are both set.
        if (adultActivity.player != null && adultActivity.channelUrl != null) {
            // A visible errorView acts as a guard. While it shows, a further error schedules no
            // second restart; after 2000 ms it is hidden and the player restarted.
            if (adultActivity.errorView.getVisibility() == View.GONE) {
                adultActivity.errorView.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adultActivity.errorView.setVisibility(View.GONE);
                        adultActivity.restartPlayer();
                    }
                }, 2000);
            }
            // This post runs on every qualifying error, even when the guard skips the restart, so
            // repeated errors queue several retries.
            adultActivity.handler.postDelayed(adultActivity.retryRunnable, 4000);
        }
    }

    @Override
    public final void s(f2.d0_2 params) {
        // Intentionally left blank
    }

    @Override
    public final void B(f2.l0_2 timeline, int reason) {
        // Intentionally left blank
    }

    @Override
    public final void o(int repeatMode) {
        // Intentionally left blank
    }

    @Override
    public final void l(int shuffleModeEnabled) {
        // Intentionally left blank
    }

    @Override
    public final void E(d3.x_2 trackGroups, t3.j_2 trackSelections) {
        // Intentionally left blank
    }

    @Override
    public final void f(boolean playWhenReady, int playbackState) {
        // 3 is the ready state
        if (playbackState == 3) {
            // The loading view may be absent, hence the null check.
            if (adultActivity.loadingView != null) {
                adultActivity.loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void y(boolean isPlaying) {
        // Intentionally left blank
    }

    @Override
    public final void k(boolean loading) {
        // Intentionally left blank
    }
}
