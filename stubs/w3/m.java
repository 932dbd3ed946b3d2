package w3;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * ExoPlayer's DefaultBandwidthMeter under its short name (the real class is final, so this holds
 * one); w3.o_2 reports transfers to it.
 */
public class m {
    public final DefaultBandwidthMeter meter = new DefaultBandwidthMeter();
}
