package f2;

import com.google.android.exoplayer2.Format;

/**
 * ExoPlayer's Format under its short name (the real class is final, so this holds it): D =
 * language, h = bitrate, l = sample MIME type, q = width, r = height. Instances are made as
 * playback.StreamFormat, which gives the same values readable names.
 */
public class w {
    public final Format format;
    public String D;
    public int h;
    public String l;
    public int q;
    public int r;

    public w(Format format) {
        this.format = format;
        this.D = format.language;
        this.h = format.bitrate;
        this.l = format.sampleMimeType;
        this.q = format.width;
        this.r = format.height;
    }
}
