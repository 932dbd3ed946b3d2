package playback;

import com.google.android.exoplayer2.Format;

/**
 * ExoPlayer's Format under readable names, on top of f2.w: language, bitrate, mimeType (sample MIME
 * type), width, height.
 */
public class StreamFormat extends f2.w {
    public String language;
    public int bitrate;
    public String mimeType;
    public int width;
    public int height;

    public StreamFormat(Format format) {
        super(format);
        this.language = D;
        this.bitrate = h;
        this.mimeType = l;
        this.width = q;
        this.height = r;
    }
}
