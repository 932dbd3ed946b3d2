package playback;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import selection.TrackMapper;
import selection.TrackSelections;
import tracks.TrackGroupList;

/**
 * ExoPlayer's SimpleExoPlayer under a readable name. videoFormat is the current video format (null
 * before one is known); it, and the current track info of a selection.TrackMapper selector, are
 * refreshed on every state, track and first-frame event, before the app's listeners hear of it.
 */
public class PlaybackEngine extends SimpleExoPlayer {
    public StreamFormat videoFormat;
    public final TrackSelector selector;

    public PlaybackEngine(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        super(new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl));
        this.selector = trackSelector;
        addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                update();
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                update();
            }

            @Override
            public void onRenderedFirstFrame() {
                update();
            }
        });
    }

    public void update() {
        Format format = getVideoFormat();
        videoFormat = format == null ? null : new StreamFormat(format);
        if (selector instanceof TrackMapper) {
            ((TrackMapper) selector).update();
        }
    }

    /**
     * Player.Listener with the event types under readable names; the first rendered frame is
     * onRenderedFirstFrame.
     */
    public interface EventListener extends Player.Listener {
        void onTimelineChanged(MediaTimeline timeline, int reason);

        void onTracksChanged(TrackGroupList trackGroups, TrackSelections trackSelections);

        void onPlayerError(PlaybackError error);

        void onPlaybackParametersChanged(PlaybackSettings playbackParameters);

        @Override
        default void onTimelineChanged(Timeline timeline, int reason) {
            onTimelineChanged(new MediaTimeline(timeline), reason);
        }

        @Override
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            onTracksChanged(new TrackGroupList(trackGroups), new TrackSelections(trackSelections));
        }

        @Override
        default void onPlayerError(ExoPlaybackException error) {
            onPlayerError(new PlaybackError(error));
        }

        @Override
        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            onPlaybackParametersChanged(new PlaybackSettings(playbackParameters));
        }
    }
}
