package f2;

import playback.MediaTimeline;
import playback.PlaybackEngine;
import playback.PlaybackError;
import playback.PlaybackSettings;
import selection.TrackSelections;
import tracks.TrackGroupList;

/**
 * ExoPlayer's Player under its short name, for its nested event listener (a_2), on top of
 * playback.PlaybackEngine.EventListener: f state changed, m error, s playback parameters, B
 * timeline, E tracks, d first frame rendered, k loading, y shuffle mode, l position
 * discontinuity, o repeat mode.
 */
public final class f0_2 {
    public interface a_2 extends PlaybackEngine.EventListener {
        void f(boolean playWhenReady, int playbackState);

        void m(h error);

        void s(d0_2 playbackParameters);

        void B(l0_2 timeline, int reason);

        void E(d3.x_2 trackGroups, t3.j_2 trackSelections);

        void d();

        void k(boolean isLoading);

        void y(boolean shuffleModeEnabled);

        void l(int reason);

        void o(int repeatMode);

        @Override
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            f(playWhenReady, playbackState);
        }

        @Override
        default void onPlayerError(PlaybackError error) {
            m(error);
        }

        @Override
        default void onPlaybackParametersChanged(PlaybackSettings playbackParameters) {
            s(playbackParameters);
        }

        @Override
        default void onTimelineChanged(MediaTimeline timeline, int reason) {
            B(timeline, reason);
        }

        @Override
        default void onTracksChanged(TrackGroupList trackGroups, TrackSelections trackSelections) {
            E(trackGroups, trackSelections);
        }

        @Override
        default void onRenderedFirstFrame() {
            d();
        }

        @Override
        default void onLoadingChanged(boolean isLoading) {
            k(isLoading);
        }

        @Override
        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            y(shuffleModeEnabled);
        }

        @Override
        default void onPositionDiscontinuity(int reason) {
            l(reason);
        }

        @Override
        default void onRepeatModeChanged(int repeatMode) {
            o(repeatMode);
        }
    }
}
