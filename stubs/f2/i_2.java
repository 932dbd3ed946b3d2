package f2;

import android.content.Context;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * ExoPlayerFactory under its short name: a(context, renderers, trackSelector, loadControl) =
 * newSimpleInstance.
 */
public final class i_2 {
    public static k0_2 a(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        return new k0_2(context, renderersFactory, trackSelector, loadControl);
    }
}
