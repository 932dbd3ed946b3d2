/*
 * Tests of the M3U playlist jobs, each starting from a HomeActivity that has loaded an M3U
 * playlist from the panel's get.php URL. open asserts that the wanted intent was started and then
 * creates the activity, and click item-clicks a freshly built row. The checks on playback combine
 * two helpers: get turns a stream URL into a request line, and count tallies matching lines in
 * Harness.panel.requests from a recorded index onward. A test therefore records the request count
 * before acting, so that only requests caused by the click are counted.
 */
package dallafen.popsci.shtvbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Vector;

import dallafen.popsci.shtvbum.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import dallafen.popsci.shtvbum.M3uTv.M3uClassicExoMobileActivity;
import dallafen.popsci.shtvbum.M3uVod.M3uMoviesActivity;
import dallafen.popsci.shtvbum.M3uVod.M3uTvSeriesActivity;
import dallafen.popsci.shtvbum.M3uVod.M3uTvSeriesMobileActivity;
import models.ChannelLogoItem;
import models.ListEntry;
import models.PlaylistItem;

/** The M3U playlist jobs, each from the home screen with the panel stand-in's get.php playlist. */
@RunWith(RobolectricTestRunner.class)
public class M3uJobsTest {
    /**
     * Robolectric qualifiers for a landscape television and a portrait phone; the device decides
     * which player and VOD screens home starts.
     */
    static final String TV = "w960dp-h540dp-land-television-xhdpi";
    static final String PHONE = "w360dp-h640dp-port-xxhdpi";

    /** Home on the device with the stand-in's M3U playlist applied (no username/password) and loaded. */
    static HomeActivity home(String device) throws Exception {
        // Here playlist_name is a plain label and the get.php URL goes in "url", which sends home
        // down the M3U path instead of the panel login.
        Harness.servers();
        Harness.device(device);
        HomeActivity home = (HomeActivity) Harness.launch();
        home.applyPlaylist(PlaylistItem.fromJson(new JSONObject().put("playlist_name", "My M3U")
                .put("url", Harness.panel.address() + "/get.php?username=demo&password=demo123")));
        Harness.run(4000);
        assertTrue(ShadowToast.showedToast(home.getString(R.string.playlist_successfully_added)));
        return home;
    }

    static Object open(Class<?> type) throws Exception {
        Intent intent = Harness.started(type);
        assertNotNull(type.getSimpleName() + " not started", intent);
        return Harness.start(intent);
    }

    static void click(AbsListView list, int position) {
        // Passing a null convertView makes the adapter build a new row. Position and id are both
        // passed as the row index, matching how the lists' listeners read them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Vector<String> shown(View view) {
        Vector<String> out = new Vector<>();
        Harness.collect(view, out);
        return out;
    }

    static int count(String request, int from) {
        int n = 0;
        for (String r : Harness.panel.requests.subList(from, Harness.panel.requests.size())) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    static String get(String url) {
        return "GET " + URI.create(url).getPath();
    }

    @Test
    public void tvLiveChannelPlaysAndFavouriteShowsInFavouriteCategory() throws Exception {
        home(TV);
        M3uTvBoxExoNormalTvPlayerActivity tv = (M3uTvBoxExoNormalTvPlayerActivity) open(M3uTvBoxExoNormalTvPlayerActivity.class);
        Harness.run(500);
        // The channel list is filled from SessionState, which the M3U load has already set up, so
        // it is not empty.
        assertTrue(tv.channelListView.getCount() > 0);
        ChannelLogoItem channel = tv.channelList.get(0);
        assertTrue(shown(tv.channelListView).contains(channel.name));
        int from = Harness.panel.requests.size();
        click(tv.channelListView, 0);
        Harness.run(2000);
        assertTrue(0 < count(get(channel.url), from));
        // Clicking the first row requests its stream URL and shows its name as the playing
        // channel.
        assertEquals(channel.name, tv.channelNameView.getText().toString());

        // The favourite button toggles: once it has added the channel, its label changes to
        // remove_from_favourites.
        tv.favouriteButton.performClick();
        Harness.run(300);
        assertEquals(tv.getString(R.string.remove_from_favourites), tv.favouriteButton.getText().toString());
        // Category 0 is the favourites list, so it now holds exactly the one channel just added.
        click(tv.categoryListView, 0);
        Harness.run(500);
        assertEquals(1, tv.channelListView.getCount());
        assertTrue(shown(tv.channelListView).contains(channel.name));
    }

    /** The phone player (M3uClassicExoMobileActivity) lists and plays; the stand-in's picture-less stream errors, the
     * error view shows and errorRunnable plays the channel again. */
    @Test
    public void phoneChannelErrorShowsErrorViewAndRetries() throws Exception {
        home(PHONE);
        // The phone activity is cast to the TV player class, so it must extend it and share
        // channelList, channelListView and errorView.
        M3uTvBoxExoNormalTvPlayerActivity phone = (M3uTvBoxExoNormalTvPlayerActivity) open(M3uClassicExoMobileActivity.class);
        Harness.run(500);
        ChannelLogoItem channel = phone.channelList.get(0);
        assertTrue(shown(phone.channelListView).contains(channel.name));
        int from = Harness.panel.requests.size();
        click(phone.channelListView, 0);
        boolean errorShown = false;
        // Polls every 100 ms for up to 30 rounds, 3 s in all, until the stream error makes the
        // error view visible.
        for (int t = 0; t < 30 && !errorShown; t++) {
            Harness.run(100);
            errorShown = phone.errorView.getVisibility() == View.VISIBLE;
        }
        assertTrue("error view not shown", errorShown);
        int played = count(get(channel.url), from);
        assertTrue(played >= 1);
        // After 4500 ms the retry must have requested the same stream URL more times than before.
        Harness.run(4500);
        assertTrue("no retry request", count(get(channel.url), from) > played);
    }

    @Test
    public void tvMoviesTileListsAndPlaysMovie() throws Exception {
        HomeActivity home = home(TV);
        home.findViewById(R.id.movies_layout).performClick();
        M3uMoviesActivity movies = (M3uMoviesActivity) open(M3uMoviesActivity.class);
        Harness.run(500);
        ListEntry movie = movies.movies.get(0);
        assertTrue(shown(movies.moviesGrid).contains(movie.title));
        int from = Harness.panel.requests.size();
        click(movies.moviesGrid, 0);
        // A movie click starts ExoTvSeriesPlayerActivity, the same player that series episodes use
        // below.
        open(ExoTvSeriesPlayerActivity.class);
        Harness.run(2000);
        assertTrue(0 < count(get(movie.url), from));
    }

    @Test
    public void phoneSeriesTileListsEpisodesAndPlaysOne() throws Exception {
        HomeActivity home = home(PHONE);
        home.findViewById(R.id.series_layout).performClick();
        // The phone series screen is cast to M3uTvSeriesActivity, so it must extend it and share
        // series, episodes and their views.
        M3uTvSeriesActivity series = (M3uTvSeriesActivity) open(M3uTvSeriesMobileActivity.class);
        Harness.run(500);
        assertTrue(shown(series.seriesGrid).contains(series.series.get(0).name));
        // Clicking a series fills the episode list for that series, and clicking an episode starts
        // the player with its URL.
        click(series.seriesGrid, 0);
        Harness.run(500);
        ListEntry episode = series.episodes.get(0);
        assertTrue(shown(series.episodeListView).contains(episode.title));
        int from = Harness.panel.requests.size();
        click(series.episodeListView, 0);
        open(ExoTvSeriesPlayerActivity.class);
        Harness.run(2000);
        assertTrue(0 < count(get(episode.url), from));
    }
}
