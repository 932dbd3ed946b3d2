package y3;

/**
 * ExoPlayer's VideoListener under its short name, on top of video.PlayerListener: c first frame
 * rendered, b video size changed, z surface size changed.
 */
public interface h extends video.PlayerListener {
    void c();

    void b(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void z(int width, int height);

    @Override
    default void onTrackInfoAvailable() {
        c();
    }

    @Override
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        b(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    default void onSurfaceSizeChanged(int width, int height) {
        z(width, height);
    }
}
