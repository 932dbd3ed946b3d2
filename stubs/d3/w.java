package d3;

import com.google.android.exoplayer2.source.TrackGroup;

import playback.StreamFormat;

/**
 * ExoPlayer's TrackGroup under its short name (the real class is final, so this holds it): d =
 * number of tracks, e = their formats. Instances are made as tracks.TrackSet.
 */
public class w {
    public final TrackGroup group;
    public int d;
    public f2.w[] e;

    public w(TrackGroup group) {
        this.group = group;
        this.d = group.length;
        this.e = new StreamFormat[d];
        for (int i = 0; i < d; i++) {
            e[i] = new StreamFormat(group.getFormat(i));
        }
    }
}
