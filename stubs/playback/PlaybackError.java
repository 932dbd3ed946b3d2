package playback;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * ExoPlayer's ExoPlaybackException under a readable name, on top of f2.h.
 */
public class PlaybackError extends f2.h {
    public PlaybackError(ExoPlaybackException error) {
        super(error);
    }
}
