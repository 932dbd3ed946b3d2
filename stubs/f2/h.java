package f2;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * ExoPlayer's ExoPlaybackException under its short name (the real class is final, so this wraps
 * it as its cause). Instances are made as playback.PlaybackError.
 */
public class h extends Exception {
    public h(ExoPlaybackException error) {
        super(error.getMessage(), error);
    }
}
