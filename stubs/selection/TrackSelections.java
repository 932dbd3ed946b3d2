package selection;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * ExoPlayer's TrackSelectionArray under a readable name, on top of t3.j_2.
 */
public class TrackSelections extends t3.j_2 {
    public TrackSelections(TrackSelectionArray array) {
        super(array);
    }
}
