package selection;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import tracks.TrackGroupList;

/**
 * ExoPlayer's DefaultTrackSelector under a readable name, with its current mapped track info kept in
 * currentTrackInfo (renderer count and each renderer's track groups). The player that uses it
 * (playback.PlaybackEngine) calls update() whenever the tracks change.
 */
public class TrackMapper extends DefaultTrackSelector {
    public MappedInfo currentTrackInfo;

    public TrackMapper(ExoTrackSelection.Factory trackSelectionFactory) {
        super(trackSelectionFactory);
    }

    public void update() {
        MappingTrackSelector.MappedTrackInfo info = getCurrentMappedTrackInfo();
        currentTrackInfo = info == null ? null : new MappedInfo(info);
    }

    /**
     * MappedTrackInfo under readable names, on top of t3.e_2.a_2.
     */
    public static class MappedInfo extends t3.e_2.a_2 {
        public int rendererCount;
        public TrackGroupList[] rendererTrackGroups;

        public MappedInfo(MappingTrackSelector.MappedTrackInfo info) {
            super(info);
            this.rendererCount = a;
            this.rendererTrackGroups = (TrackGroupList[]) c;
        }
    }
}
