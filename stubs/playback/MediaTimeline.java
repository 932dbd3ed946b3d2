package playback;

import com.google.android.exoplayer2.Timeline;

/**
 * ExoPlayer's Timeline under a readable name, on top of f2.l0_2.
 */
public class MediaTimeline extends f2.l0_2 {
    public MediaTimeline(Timeline timeline) {
        super(timeline);
    }
}
