package playback;

import com.google.android.exoplayer2.PlaybackParameters;

/**
 * ExoPlayer's PlaybackParameters under a readable name, on top of f2.d0_2.
 */
public class PlaybackSettings extends f2.d0_2 {
    public PlaybackSettings(PlaybackParameters parameters) {
        super(parameters);
    }
}
