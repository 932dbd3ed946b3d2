/*
 * Only the source list differs from the category list: rows() returns the ChannelAdapter's
 * channels. All key handling and the mode flag are inherited, and with any other adapter the keys
 * behave normally.
 */
package dallafen.popsci.shtvbum.ModernRearrange;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import app.livetv.ChannelAdapter;

/**
 * The channel list of the TV player, rearranged as ModernRearrangeLiveTvCat rearranges the
 * category list.
 */
public class ModernRearrangeLiveTvChannels extends ModernRearrangeLiveTvCat {
    public ModernRearrangeLiveTvChannels(Context context) {
        super(context);
    }

    public ModernRearrangeLiveTvChannels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModernRearrangeLiveTvChannels(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public List<?> rows() {
        return getAdapter() instanceof ChannelAdapter ? ((ChannelAdapter) getAdapter()).channels : null;
    }
}
