/*
 * Keeps a live channel running on the phone player by posting activity.reloadRunnable on the
 * activity's handler after stalls, ends or errors, and by removing it once playback is ready. The
 * listener keeps no state of its own and only reads activity fields: handler, reloadRunnable,
 * player, currentChannel and resolutionView. Every other callback is left empty.
 */
package app.handlers;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import dallafen.popsci.shtvbum.ExoMobileChannelsActivity2;

/**
 * Player events of the phone live player. Ready (3) cancels a pending replay and shows the video
 * size; buffering (2), ended (4) and errors schedule a replay of the current channel, which
 * playChannel cancels again when it runs.
 */
public final class ExoChannelsPlayerListener implements Player.Listener {
    public final ExoMobileChannelsActivity2 activity;

    public ExoChannelsPlayerListener(ExoMobileChannelsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            // Removing the runnable here is what stops a replay that an earlier buffering or error
            // event queued, once the stream recovers.
            this.activity.handler.removeCallbacks(this.activity.reloadRunnable);
            if (this.activity.player != null && this.activity.resolutionView != null) {
                try {
                    // The label reads "width x height", e.g. "1920 x 1080".
                    this.activity.resolutionView.setText(this.activity.player.getVideoFormat().width + " x " + this.activity.player.getVideoFormat().height);
                } catch (Exception e) {
                    // If no video format is available yet, the exception is caught and the label
                    // keeps its previous text.
                    e.printStackTrace();
                }
            }
        } else if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_ENDED) {
            // A stream that stays buffering, or a live stream that ends, is started again after
            // five seconds unless it becomes ready first.
            if (this.activity.player != null && this.activity.currentChannel != null) {
                Log.d("ExoChannelsPlayerListener", "state " + playbackState + ", replay scheduled");
                // Each buffering event posts another copy, because postDelayed does not replace
                // earlier posts, but the single removeCallbacks on ready clears all of them.
                this.activity.handler.postDelayed(this.activity.reloadRunnable, 5000L);
            }
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        Log.d("ExoChannelsPlayerListener", "onPlayerError: called ");
        if (this.activity.player != null && this.activity.currentChannel != null) {
            // Errors use the same runnable and delay, so one ready state cancels replays queued
            // from both paths.
            this.activity.handler.postDelayed(this.activity.reloadRunnable, 5000L);
        }
    }

    /**
     * The remaining callbacks do nothing.
     */
    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters params) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }
}
