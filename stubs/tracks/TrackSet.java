package tracks;

import com.google.android.exoplayer2.source.TrackGroup;

import playback.StreamFormat;

/**
 * ExoPlayer's TrackGroup under readable names, on top of d3.w: count, formats.
 */
public class TrackSet extends d3.w {
    public int count;
    public StreamFormat[] formats;

    public TrackSet(TrackGroup group) {
        super(group);
        this.count = d;
        this.formats = (StreamFormat[]) e;
    }
}
