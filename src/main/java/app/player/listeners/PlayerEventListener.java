/*
 * Reacts to ExoPlayer events for the host activity, and most of these callbacks do nothing. On
 * reaching the ready state it hides the progress view and shows the video width and height. On a
 * playback error it briefly shows the error view and schedules the activity's errorRunnable on the
 * activity's handler. Both paths return early when the player, the channel or the needed view is
 * null.
 */
package app.player.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;

import dallafen.popsci.shtvbum.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import helpers.ResolutionReporter;

/**
 * Player event listener.
 */
public final class PlayerEventListener implements Player.Listener  {

    /** Host activity. */
    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    public PlayerEventListener(M3uTvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only Player.STATE_READY is handled. It hides the loading indicator and shows the video
        // size.
        if (playbackState == Player.STATE_READY) {
            if (activity.progressView != null) {
                activity.progressView.setVisibility(View.GONE);
            }
            // The progress view is hidden before this check, so it goes away even when the player
            // or the resolution view is missing.
            if (activity.player == null || activity.resolutionView == null) {
                return;
            }
            try {
                // The text is built as "width x height", so 1920 and 1080 give "1920 x 1080", and
                // it is kept on the activity as well as shown.
                activity.resolution = activity.player.getVideoFormat().width + " x " + activity.player.getVideoFormat().height;
                activity.resolutionView.setText(activity.resolution);
                // Reporting has its own try, so a failure there leaves the resolution text that
                // was already set.
                try {
                    if (activity.currentChannel != null) {
                        ResolutionReporter.report(activity.player.getVideoFormat().width);
                        // The result of this check is not used.
                        activity.currentChannel.name.contains("HEVC");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        Log.d("NormalExoTvAPlayerct", "onPlayerError: called ");
        // Errors that arrive with no player or no channel are ignored, and nothing is scheduled
        // for them.
        if (activity.player == null || activity.currentChannel == null) {
            return;
        }
        // The view is shown and a hide is queued only when it is hidden, so a second error within
        // the two seconds queues no extra hide.
        if (activity.errorView.getVisibility() == View.GONE) {
            activity.errorView.setVisibility(View.VISIBLE);
            // The new Handler uses the calling thread's looper and hides the error view after 2000
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    activity.errorView.setVisibility(View.GONE);
                }
            }, 2000L);
        }
        // This is posted for every handled error, even when the view was already visible, so
        // errorRunnable runs 4000 ms later.
        activity.handler.postDelayed(activity.errorRunnable, 4000L);
    }

    @Override
    public final void onPositionDiscontinuity( int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }
}
