/*
 * Phone variant of the series screen: only layoutId differs, and its layout must hold the same
 * four view ids that onCreate looks up.
 */
package dallafen.popsci.shtvbum.M3uVod;

import dallafen.popsci.shtvbum.R;

/**
 * Series of an M3U playlist on phones: the same groups, series and episodes as
 * M3uTvSeriesActivity, the groups above the series.
 */
public class M3uTvSeriesMobileActivity extends M3uTvSeriesActivity {
    @Override
    public int layoutId() {
        return R.layout.activity_m3u_tv_series_mobile;
    }
}
