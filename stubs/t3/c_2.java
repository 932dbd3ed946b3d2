package t3;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

/**
 * ExoPlayer's DefaultTrackSelector under its short name, on top of selection.TrackMapper: field c
 * is the current mapped track info.
 */
public class c_2 extends selection.TrackMapper {
    public e_2.a_2 c;

    public c_2(ExoTrackSelection.Factory trackSelectionFactory) {
        super(trackSelectionFactory);
    }

    @Override
    public void update() {
        super.update();
        c = currentTrackInfo;
    }
}
