package t3;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import tracks.TrackGroupList;

/**
 * ExoPlayer's MappingTrackSelector under its short name, for its nested MappedTrackInfo (a_2, the
 * real class is final, so this holds it): a = renderer count, c = each renderer's track groups.
 * Instances are made as selection.TrackMapper.MappedInfo.
 */
public final class e_2 {
    public static class a_2 {
        public final MappingTrackSelector.MappedTrackInfo info;
        public int a;
        public d3.x_2[] c;

        public a_2(MappingTrackSelector.MappedTrackInfo info) {
            this.info = info;
            this.a = info.getRendererCount();
            this.c = new TrackGroupList[a];
            for (int i = 0; i < a; i++) {
                c[i] = new TrackGroupList(info.getTrackGroups(i));
            }
        }
    }
}
