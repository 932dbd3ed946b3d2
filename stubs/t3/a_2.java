package t3;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

/**
 * ExoPlayer's AdaptiveTrackSelection under its short name, for its nested Factory (c_2).
 */
public final class a_2 {
    public static class c_2 extends AdaptiveTrackSelection.Factory {
    }
}
