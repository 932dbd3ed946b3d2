package f2;

import com.google.android.exoplayer2.DefaultLoadControl;

/**
 * ExoPlayer's DefaultLoadControl under its short name.
 */
public class e_2 extends DefaultLoadControl {
}
