package t3;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * ExoPlayer's TrackSelectionArray under its short name (the real class is final, so this holds
 * it). Instances are made as selection.TrackSelections.
 */
public class j_2 {
    public final TrackSelectionArray array;

    public j_2(TrackSelectionArray array) {
        this.array = array;
    }
}
