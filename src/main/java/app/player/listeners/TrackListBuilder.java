/*
 * Builds the host activity's audio, video and subtitle track lists when the first video frame is
 * rendered, walking every renderer, group and track in the track selector's mapped info. Each
 * entry is a TrackOption holding the group index, track index, group array, renderer index and a
 * label. The lists are replaced on each call, so they reflect only the latest mapped info. The
 * other video callbacks do nothing.
 */
package app.player.listeners;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import dallafen.popsci.shtvbum.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import com.google.android.exoplayer2.video.VideoListener;

import app.handlers.TrackOption;

public final class TrackListBuilder implements VideoListener {

    /** Host activity. */
    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    public TrackListBuilder(M3uTvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds the audio, video and subtitle lists from the selector's current mapped track info,
     * with one entry per track format, which its group and track index pick out.
     */
    @Override
    public final void onRenderedFirstFrame() {
        Log.e("NormalExoTvAPlayerct", "play");
        // The loading indicator is hidden as soon as a frame is drawn, whether or not track info
        // is available.
        if (activity.progressView != null) {
            activity.progressView.setVisibility(View.GONE);
        }
        MappingTrackSelector.MappedTrackInfo mappedInfo = activity.trackSelector.getCurrentMappedTrackInfo();
        // New lists are assigned before the null check, so with no mapped info all three end up
        // empty instead of keeping the previous entries.
        activity.subtitleTracks = new ArrayList<>();
        activity.audioTracks = new ArrayList<>();
        activity.videoTracks = new ArrayList<>();
        // The selector returns null when it has not yet mapped any tracks.
        if (mappedInfo == null) {
            return;
        }
        int rendererCount = mappedInfo.getRendererCount();
        // Every track of every group is visited: two renderers with one group of three tracks each
        // give six visits, and each visit adds to at most one list.
        for (int renderer = 0; renderer < rendererCount; renderer++) {
            TrackGroupArray trackGroups = mappedInfo.getTrackGroups(renderer);
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup trackGroup = trackGroups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    Format format = trackGroup.getFormat(trackIndex);
                    // The renderer's type decides the list, not the format. Audio is labelled
                    // with the language, video with the bitrate; text goes to subtitles.
                    int rendererType = activity.player.getRendererType(renderer);
                    if (rendererType == C.TRACK_TYPE_AUDIO) {
                        activity.audioTracks.add(new TrackOption(groupIndex, trackIndex, trackGroups, renderer, format.language));
                    } else if (rendererType == C.TRACK_TYPE_VIDEO) {
                        // The bitrate number is used as text as it stands, so 2500000 becomes the
                        // label "2500000".
                        activity.videoTracks.add(new TrackOption(groupIndex, trackIndex, trackGroups, renderer, String.valueOf(format.bitrate)));
                    } else if (rendererType == C.TRACK_TYPE_TEXT) {
                        // CEA-608 captions are not listed
                        if (!format.sampleMimeType.equals("application/cea-608")) {
                            activity.subtitleTracks.add(new TrackOption(groupIndex, trackIndex, trackGroups, renderer, format.language));
                        }
                    }
                }
            }
        }
        // When any subtitles were found, an extra entry with indices of -1 and no group array goes
        // first. An empty subtitle list gets no such entry.
        if (activity.subtitleTracks.size() > 0) {
            activity.subtitleTracks.add(0, new TrackOption(-1, -1, null, -1, "dddddd"));
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }
}
