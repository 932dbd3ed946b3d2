package f2;

import com.google.android.exoplayer2.Timeline;

/**
 * ExoPlayer's Timeline under its short name (holds the real one). Instances are made as
 * playback.MediaTimeline.
 */
public class l0_2 {
    public final Timeline timeline;

    public l0_2(Timeline timeline) {
        this.timeline = timeline;
    }
}
