package f2;

import com.google.android.exoplayer2.PlaybackParameters;

/**
 * ExoPlayer's PlaybackParameters under its short name (the real class is final, so this holds it).
 * Instances are made as playback.PlaybackSettings.
 */
public class d0_2 {
    public final PlaybackParameters parameters;

    public d0_2(PlaybackParameters parameters) {
        this.parameters = parameters;
    }
}
