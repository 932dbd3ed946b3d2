/*
 * Phone variant of the playlist movie screen; only the layout returned by layoutId differs, and
 * all behaviour is inherited.
 */
package dallafen.popsci.shtvbum.M3uVod;

import dallafen.popsci.shtvbum.R;

/**
 * Movies of an M3U playlist on phones: the same groups and posters as M3uMoviesActivity, the groups
 * above the posters.
 */
public class M3uMoviesMobileActivity extends M3uMoviesActivity {
    @Override
    public int layoutId() {
        return R.layout.activity_m3u_movies_mobile;
    }
}
