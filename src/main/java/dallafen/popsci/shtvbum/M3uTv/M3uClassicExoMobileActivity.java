/*
 * Keeps all the parent's behaviour and swaps only the layout it inflates.
 */
package dallafen.popsci.shtvbum.M3uTv;

import dallafen.popsci.shtvbum.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import dallafen.popsci.shtvbum.R;

/**
 * The M3U playlist's live channels on phones: the same categories, channels, favourites and player
 * as on TV boxes, in the phone layout (picture on top, categories and channels below it).
 */
public class M3uClassicExoMobileActivity extends M3uTvBoxExoNormalTvPlayerActivity {
    @Override
    public int layoutId() {
        return R.layout.activity_m3u_classic_exo_mobile;
    }
}
