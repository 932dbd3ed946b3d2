package tracks;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * ExoPlayer's TrackGroupArray under readable names, on top of d3.x_2: count, groups.
 */
public class TrackGroupList extends d3.x_2 {
    public int count;
    public TrackSet[] groups;

    public TrackGroupList(TrackGroupArray array) {
        super(array);
        this.count = d;
        this.groups = (TrackSet[]) e;
    }
}
