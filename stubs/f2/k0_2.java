package f2;

import android.content.Context;
import android.view.SurfaceView;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * ExoPlayer's SimpleExoPlayer under its short name, on top of playback.PlaybackEngine: K
 * clearVideoSurface, O setVideoSurfaceView, n addListener, F addVideoListener, Q stop, I release,
 * H prepare(source), d setPlayWhenReady, m getPlaybackState, A getRendererType; field o = the
 * current video format.
 */
public class k0_2 extends playback.PlaybackEngine {
    public w o;

    public k0_2(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        super(context, renderersFactory, trackSelector, loadControl);
    }

    @Override
    public void update() {
        super.update();
        o = videoFormat;
    }

    public void K() {
        clearVideoSurface();
    }

    public void O(SurfaceView surfaceView) {
        setVideoSurfaceView(surfaceView);
    }

    public void n(f0_2.a_2 listener) {
        addListener(listener);
    }

    public void F(y3.h listener) {
        addVideoListener(listener);
    }

    public void Q() {
        stop();
    }

    public void I() {
        release();
    }

    public void H(MediaSource mediaSource) {
        prepare(mediaSource);
    }

    public void d(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    public int m() {
        return getPlaybackState();
    }

    public int A(int rendererIndex) {
        return getRendererType(rendererIndex);
    }
}
