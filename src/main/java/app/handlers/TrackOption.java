/*
 * An immutable value holder that pairs a track's position in the player's track structure with the
 * text shown for it. Every field is final and is set once in the constructor.
 */
package app.handlers;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * One entry of a player's audio, video or subtitle track list: the group within the renderer's
 * track groups, the track within that group, the renderer index and the label shown (language or
 * bitrate). Index -1 with no groups stands for "no track".
 */
public final class TrackOption {
    /**
     * groupIndex and trackIndex only mean something together with trackGroups and rendererIndex,
     * and nothing here checks that they are in range.
     */
    public final int groupIndex;
    public final int trackIndex;
    public final TrackGroupArray trackGroups;
    public final int rendererIndex;
    public final String label;

    public TrackOption(int groupIndex, int trackIndex, TrackGroupArray trackGroups, int rendererIndex, String label) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.trackGroups = trackGroups;
        this.rendererIndex = rendererIndex;
        this.label = label;
    }
}
