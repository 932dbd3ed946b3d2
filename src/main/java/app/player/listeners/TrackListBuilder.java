package app.player.listeners;

import android.util.Log;
import android.view.View;

import tracks.TrackSet;
import tracks.TrackGroupList;

import java.util.ArrayList;

import playback.StreamFormat;

import dallafen.popsci.shtvbum.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;

import selection.TrackMapper;

import video.PlayerListener;

import app.handlers.ChannelItem;

public final class TrackListBuilder implements PlayerListener {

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
    public final void onTrackInfoAvailable() {
        Log.e("NormalExoTvAPlayerct", "play");
        if (activity.progressView != null) {
            activity.progressView.setVisibility(View.GONE);
        }
        TrackMapper.MappedInfo mappedInfo = activity.trackSelector.currentTrackInfo;
        // All three lists are replaced before the null check, so missing track info leaves them
        // empty rather than holding old entries.
        activity.subtitleTracks = new ArrayList<>();
        activity.audioTracks = new ArrayList<>();
        activity.videoTracks = new ArrayList<>();
        if (mappedInfo == null) {
            return;
        }
        int rendererCount = mappedInfo.rendererCount;
        for (int renderer = 0; renderer < rendererCount; renderer++) {
            TrackGroupList trackGroups = mappedInfo.rendererTrackGroups[renderer];
            for (int groupIndex = 0; groupIndex < trackGroups.count; groupIndex++) {
                TrackSet trackGroup = trackGroups.groups[groupIndex];
                for (int trackIndex = 0; trackIndex < trackGroup.count; trackIndex++) {
                    StreamFormat format = trackGroup.formats[trackIndex];
                    // The renderer's type decides the list, not the format. Type 1 goes to audio
                    // with the language as label, 2 to video with the bitrate, 3 to subtitles.
                    int rendererType = activity.player.getRendererType(renderer);
                    if (rendererType == 1) {
                        activity.audioTracks.add(new ChannelItem(groupIndex, trackIndex, trackGroups, renderer, format.language));
                    } else if (rendererType == 2) {
                        activity.videoTracks.add(new ChannelItem(groupIndex, trackIndex, trackGroups, renderer, String.valueOf(format.bitrate)));
                    } else if (rendererType == 3) {
                        // CEA-608 captions are not listed
                        if (!format.mimeType.equals("application/cea-608")) {
                            activity.subtitleTracks.add(new ChannelItem(groupIndex, trackIndex, trackGroups, renderer, format.language));
                        }
                    }
                }
            }
        }
        if (activity.subtitleTracks.size() > 0) {
            // The placeholder with -1 indices and no group is added only when at least one
            // subtitle exists. A non-empty list therefore has one more entry than there are real
            // subtitle tracks.
            activity.subtitleTracks.add(0, new ChannelItem(-1, -1, null, -1, "dddddd"));
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }
}
