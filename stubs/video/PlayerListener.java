package video;

import com.google.android.exoplayer2.video.VideoListener;

/**
 * ExoPlayer's VideoListener under a readable name: onTrackInfoAvailable is called on the first
 * rendered frame; onVideoSizeChanged and onSurfaceSizeChanged are the real callbacks.
 */
public interface PlayerListener extends VideoListener {
    void onTrackInfoAvailable();

    @Override
    default void onRenderedFirstFrame() {
        onTrackInfoAvailable();
    }
}
