/*
 * Drives movies, series and catch-up from the home screen on TV and phone configurations and
 * checks lists, details, sorting, playback requests, saved progress and hidden categories. home
 * brings the app up with the demo playlist and clears what its start left behind. tap and follow
 * then move from screen to screen by catching the intent the app asked for and starting it,
 * because under Robolectric startActivity only records the intent. pick clicks list items through
 * their adapters, and shown collects a view's texts. Playback is judged by the media path the
 * panel recorded.
 */
package dallafen.popsci.shtvbum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.SeekBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import database.CategoryBlockStore;
import db.WatchProgressStore;
import models.PlaylistItem;

/** Movies, series and catch-up, each from the home screen with the panel stand-in's playlist. */
@RunWith(RobolectricTestRunner.class)
public class VodJobsTest {
    static final String TV = "w960dp-h540dp-land-television-xhdpi", PHONE = "w360dp-h640dp-port-xxhdpi";

    /**
     * Every call starts over with servers, configuration and a fresh launch, so calling it a
     * second time reloads the playlist.
     */
    static HomeActivity home(String device) throws Exception {
        Harness.servers();
        Harness.device(device);
        HomeActivity home = (HomeActivity) Harness.launch();
        home.applyPlaylist(PlaylistItem.fromJson(new JSONObject().put("playlist_name", Harness.panel.address())
                .put("username", "demo").put("password", "demo123")));
        Harness.run(4000);
        Harness.started(Void.class); // drops what the start asked for (the subscription screen)
        // Cleared so that assertRequested only sees requests caused by the test's own taps.
        Harness.panel.requests.clear();
        return home;
    }

    /** Clicks the view, then opens the screen of this kind the app asks for. */
    static <T extends Activity> T tap(View view, Class<T> type) throws Exception {
        view.performClick();
        return follow(type);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent intent = null;
        // Polls in 200 ms steps up to 50 times, at most 10000 ms, because the app may ask for the
        // screen only after background work; it stops at the first match.
        for (int t = 0; t < 50 && intent == null; t++) {
            Harness.run(200);
            intent = Harness.started(type);
        }
        assertNotNull(type.getSimpleName() + " not started", intent);
        // The cast is unchecked, so an activity of another type fails only at the caller's
        // assignment.
        T activity = (T) Harness.start(intent);
        Harness.run(2000);
        return activity;
    }

    static void pick(Activity a, int listId, int position) throws Exception {
        AbsListView list = (AbsListView) a.findViewById(listId);
        // The item's view is built straight from the adapter and passed with its id, so the list's
        // item click handling runs without the list being laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        Harness.run(300);
    }

    static List<String> shown(View view) {
        Vector<String> out = new Vector<>();
        Harness.collect(view, out);
        return out;
    }

    static void assertRequested(String path) {
        // Unlike the substring check in the live tests, this needs a recorded entry equal to GET,
        // a space and the path.
        assertTrue(path + " not in " + Harness.panel.requests, Harness.panel.requests.contains("GET " + path));
    }

    @Test
    public void moviesOnTvListOpenAndPlay() throws Exception {
        HomeActivity home = home(TV);
        MoviesOneActivity movies = tap(home.findViewById(R.id.movies_layout), MoviesOneActivity.class);
        // Category labels carry their item count in brackets, so Action with two movies reads
        // Action (2).
        assertTrue(Harness.texts(movies).containsAll(asList("Action (2)", "Comedy (1)", "Fast Road", "Iron Storm")));
        // Position 1 is Comedy, whose one movie fills the grid.
        pick(movies, R.id.movies_cat_list, 1);
        assertEquals(asList("Happy Days Out"), shown(movies.moviesGrid));
        pick(movies, R.id.movies_grid, 0);
        MoviesOneSingleActivity single = follow(MoviesOneSingleActivity.class);
        assertTrue(Harness.texts(single).containsAll(asList("Happy Days Out", "A family trip goes wrong.")));
        assertTrue(single.backgroundView.getBackground() instanceof BitmapDrawable); // the poster as backdrop
        tap(single.playButton, ExoTvSeriesPlayerActivity.class);
        // A movie plays as .mp4 under /movie with the demo credentials and its stream id, here
        // 503.
        assertRequested("/movie/demo/demo123/503.mp4");
    }

    @Test
    public void moviesOnPhoneSortReorders() throws Exception {
        HomeActivity home = home(PHONE);
        MoviesMobileActivity movies = tap(home.findViewById(R.id.movies_layout), MoviesMobileActivity.class);
        pick(movies, R.id.movies_mobile_cat_list, 0);
        assertEquals(asList("Iron Storm", "Fast Road"), shown(movies.moviesGrid)); // the first start stores "latest"
        // Ascending sorts by name, which puts Fast Road first; latest and descending both put Iron
        // Storm first, and every choice is stored under its own value.
        assertEquals(asList("Fast Road", "Iron Storm"), sort(movies, R.id.sort_ascending_check, "stb_sort_ascending"));
        assertEquals(asList("Iron Storm", "Fast Road"), sort(movies, R.id.sort_latest_check, "stb_sort_latest"));
        assertEquals(asList("Fast Road", "Iron Storm"), sort(movies, R.id.sort_ascending_check, "stb_sort_ascending"));
        assertEquals(asList("Iron Storm", "Fast Road"), sort(movies, R.id.sort_descending_check, "stb_sort_descending"));
        // After the descending sort, position 0 is Iron Storm, so the detail screen follows the
        // sorted order rather than the load order.
        pick(movies, R.id.movies_mobile_grid, 0);
        assertEquals("Iron Storm", follow(MoviesOneSingleActivity.class).titleView.getText().toString());
    }

    static List<String> sort(MoviesMobileActivity movies, int box, String stored) throws Exception {
        // Opens the sort dialog and clicks one box; the choice must be saved in the stb_sort_Pref
        // preferences and the dialog must close before the grid is read back.
        movies.sortButton.performClick();
        movies.sortDialog.findViewById(box).performClick();
        Harness.run(300);
        assertEquals(stored, movies.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE).getString("stb_sort_Pref_name", ""));
        assertFalse(movies.sortDialog.isShowing());
        return shown(movies.moviesGrid);
    }

    @Test
    public void seriesOnTvEpisodePlays() throws Exception {
        HomeActivity home = home(TV);
        TvSeriesOneActivity series = tap(home.findViewById(R.id.series_layout), TvSeriesOneActivity.class);
        assertTrue(Harness.texts(series).containsAll(asList("Drama (1)", "City Lights")));
        pick(series, R.id.series_grid, 0);
        Harness.run(2000);
        assertTrue(series.backgroundView.getBackground() instanceof BitmapDrawable); // the series' cover as backdrop
        // Episode rows read S, the season, E, the episode number, two spaces and then the title.
        assertEquals(asList("S1 E1  Pilot", "S1 E2  The Move", "S2 E1  Return"), shown(series.episodesList));
        // Position 2 is S2 E1, which is requested as stream 7021.
        pick(series, R.id.series_episodes_list, 2);
        follow(ExoTvSeriesPlayerActivity.class);
        assertRequested("/series/demo/demo123/7021.mp4");
    }

    @Test
    public void seriesOnPhoneEpisodePlays() throws Exception {
        HomeActivity home = home(PHONE);
        TvSeriesMobileActivity series = tap(home.findViewById(R.id.series_layout), TvSeriesMobileActivity.class);
        pick(series, R.id.series_mobile_cat_list, 0);
        assertEquals(asList("City Lights"), shown(series.seriesGrid));
        pick(series, R.id.series_mobile_grid, 0);
        Harness.run(2000);
        // Position 1 is S1 E2, which is requested as stream 7012.
        pick(series, R.id.series_mobile_episodes_list, 1);
        follow(ExoTvSeriesPlayerActivity.class);
        assertRequested("/series/demo/demo123/7012.mp4");
    }

    @Test
    public void catchUpOnTvListsArchiveChannelsAndPlaysPastProgramme() throws Exception {
        HomeActivity home = home(TV);
        CatchUpTvActivity catchUp = tap(home.findViewById(R.id.catchup_layout), CatchUpTvActivity.class);
        // Only categories with archive channels are listed, and World News, which has none, is
        // left out of the channels.
        assertEquals(asList("News (1)", "Sports (1)"), shown(catchUp.categoryList));
        assertTrue(shown(catchUp.channelList).toString(), shown(catchUp.channelList).contains("News One"));
        assertFalse(shown(catchUp.channelList).contains("World News"));
        pick(catchUp, R.id.catchup_channel_list, 0);
        EpgListingsActivity epg = follow(EpgListingsActivity.class);
        pick(epg, R.id.epg_days_list, 0); // the earliest day: all past
        pick(epg, R.id.epg_programs_list, 0);
        follow(ExoTvSeriesPlayerActivity.class);
        // News One keeps 3 days; its earliest programme (60 minutes) starts at the panel's midnight 3 days ago.
        TimeZone panelZone = TimeZone.getTimeZone("Europe/Luxembourg");
        // Truncated to midnight in the panel's zone; taking 3 × 86400000 ms off and formatting
        // with yyyy-MM-dd:HH-mm gives the start, which should end in 00-00.
        Calendar day = Calendar.getInstance(panelZone);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.ENGLISH);
        start.setTimeZone(panelZone);
        // The path holds the duration in minutes, the start and then the stream id with .ts.
        assertRequested("/timeshift/demo/demo123/60/" + start.format(day.getTimeInMillis() - 3 * 86400000L) + "/101.ts");
    }

    @Test
    public void catchUpOnPhoneLoadsArchiveChannelsItself() throws Exception {
        HomeActivity home = home(PHONE);
        CatchUpMobileTvActivity catchUp = tap(home.findViewById(R.id.catchup_layout), CatchUpMobileTvActivity.class);
        assertEquals(asList("News (1)", "Sports (1)"), shown(catchUp.categoryList));
        pick(catchUp, R.id.catchup_mobile_cat_list, 1);
        // Phone rows show the channel number, two spaces and then the name.
        assertEquals(asList("3  Sport Live"), shown(catchUp.channelList));
        pick(catchUp, R.id.catchup_mobile_channel_list, 0);
        EpgListingsActivity epg = follow(EpgListingsActivity.class);
        // The guide gets channel 201 from the row that was picked.
        assertEquals("201", epg.channelId);
        EpgListingsActivity.fetchListings(epg, "http://127.0.0.1:1/"); // a guide that can't be reached gives no response
        // Only checks that the fetch that fails raises nothing while the looper runs.
        Harness.run(2000);
    }

    @Test
    public void watchProgressShowsOnRowAndPlayResumesThere() throws Exception {
        HomeActivity home = home(TV);
        // Saved before the list opens, 30000 of 120000 ms, so Fast Road's row shows 30000 / 120000
        // = 25 percent.
        new WatchProgressStore(home).save("Fast Road", "30000", "120000");
        MoviesOneActivity movies = tap(home.findViewById(R.id.movies_layout), MoviesOneActivity.class);
        View fast = movies.moviesGrid.getChildAt(0);
        assertEquals(View.VISIBLE, fast.findViewById(R.id.movie_progress_layout).getVisibility());
        assertEquals(25, ((SeekBar) fast.findViewById(R.id.movie_progressBar)).getProgress());
        // Iron Storm has no saved progress, so its progress layout stays hidden.
        assertEquals(View.GONE, movies.moviesGrid.getChildAt(1).findViewById(R.id.movie_progress_layout).getVisibility());
        pick(movies, R.id.movies_grid, 0);
        MoviesOneSingleActivity single = follow(MoviesOneSingleActivity.class);
        // Play starts at the 30000 ms that was saved.
        assertEquals(30000, tap(single.playButton, ExoTvSeriesPlayerActivity.class).player.getCurrentPosition());
    }

    @Test
    public void categoriesHiddenAfterALoadStayOutOnReload() throws Exception {
        HomeActivity home = home(PHONE);
        tap(home.findViewById(R.id.movies_layout), MoviesMobileActivity.class);
        // A block's key is the panel address joined straight to the category name, with one table
        // name for each content type.
        CategoryBlockStore store = new CategoryBlockStore(home);
        store.block(Harness.panel.address() + "Comedy", "movieptable");
        store.block(Harness.panel.address() + "Sports", "catptable");
        home = home(PHONE); // reloaded: the playlist is applied again
        MoviesMobileActivity movies = tap(home.findViewById(R.id.movies_layout), MoviesMobileActivity.class);
        // After the reload, Comedy is gone from the movies and Sports from catch-up.
        assertEquals(asList("Action (2)"), shown(movies.categoryList));
        CatchUpMobileTvActivity catchUp = tap(home.findViewById(R.id.catchup_layout), CatchUpMobileTvActivity.class);
        assertEquals(asList("News (1)"), shown(catchUp.categoryList));
    }
}
