package d3;

import com.google.android.exoplayer2.source.TrackGroupArray;

import tracks.TrackSet;

/**
 * ExoPlayer's TrackGroupArray under its short name (the real class is final, so this holds it):
 * d = number of groups, e = the groups. Instances are made as tracks.TrackGroupList.
 */
public class x_2 {
    public final TrackGroupArray array;
    public int d;
    public w[] e;

    public x_2(TrackGroupArray array) {
        this.array = array;
        this.d = array.length;
        this.e = new TrackSet[d];
        for (int i = 0; i < d; i++) {
            e[i] = new TrackSet(array.get(i));
        }
    }
}
