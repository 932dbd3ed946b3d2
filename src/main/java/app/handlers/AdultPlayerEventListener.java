/*
 * Reacts to ExoPlayer events for AdultActivity by reaching directly into that activity's public
 * fields. It hides the loading view once playback is ready. On an error, it shows the error view
 * and schedules recovery. The other Player.Listener callbacks are empty bodies. The activity's
 * errorView and handler are dereferenced without null checks, so they must exist before an error
 * arrives.
 */
package app.handlers;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import dallafen.popsci.shtvbum.AdultActivity;

public final class AdultPlayerEventListener implements Player.Listener {
    public final AdultActivity adultActivity;

    public AdultPlayerEventListener(AdultActivity activity) {
        adultActivity = activity;
    }

    @Override
    public final void onRenderedFirstFrame() {

    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        Log.d("AdultActivity", "onPlayerError: called ");
        // Recovery runs only while both a player and a channel URL are set; otherwise the error is
        // only logged.
        if (adultActivity.player != null && adultActivity.channelUrl != null) {
            // While the error view is already visible, a further error skips the delayed restart
            // and goes straight to the retry post, so overlapping errors do not queue several
            // restarts.
            if (adultActivity.errorView.getVisibility() == View.GONE) {
                adultActivity.errorView.setVisibility(View.VISIBLE);

                // After 2000 ms the error view is hidden again and the activity restarts its
                // player; this Handler is bound to the looper of the thread that called
                // onPlayerError.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adultActivity.errorView.setVisibility(View.GONE);
                        adultActivity.restartPlayer();
                    }
                }, 2000);
            }
            // This post happens whether or not the error view was shown. One error with the view
            // hidden therefore leads to a restart at 2 s and to the activity's retryRunnable at 4
            // s.
            adultActivity.handler.postDelayed(adultActivity.retryRunnable, 4000);
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters params) {
        // Intentionally left blank
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        // Intentionally left blank
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        // Intentionally left blank
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        // Intentionally left blank
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Intentionally left blank
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_READY is acted on; idle, buffering and ended states leave the loading view as
        // it is.
        if (playbackState == Player.STATE_READY) {
            if (adultActivity.loadingView != null) {
                adultActivity.loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // Intentionally left blank
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        // Intentionally left blank
    }
}
