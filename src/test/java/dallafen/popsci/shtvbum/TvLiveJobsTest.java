/*
 * Drives the live TV player on TV and tablet configurations through the user's jobs: browsing,
 * playing and replaying streams, favourites and history, search, the PIN-locked category,
 * rearranging, the guide, late stream resolves, closing and full-screen keys. Every test goes
 * through open, which either brings up home with a demo playlist or destroys the current player,
 * then clicks the live tile and builds the player from the intent home asked for. The home and
 * player fields carry that state between calls, so open(false) needs an earlier open(true) in the
 * same test. Checks read the panel's recorded requests, which open clears, along with on-screen
 * texts and toasts.
 */
package dallafen.popsci.shtvbum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import app.handlers.AppConfig;

import models.PlaylistItem;

/** The TV/tablet live player, each job from the home screen's live TV tile with the panel stand-in's playlist. */
@RunWith(RobolectricTestRunner.class)
public class TvLiveJobsTest {
    /**
     * Landscape qualifiers; only the TV one sets the television UI mode.
     */
    static final String TV = "w960dp-h540dp-land-television-xhdpi";
    static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";
    /**
     * Kept between open calls, so a restart clicks the tile on the same home without relaunching
     * it.
     */
    HomeActivity home;
    /**
     * The controller of the current player; the restart branch of open pauses, stops and destroys
     * it, so it must already be set.
     */
    ActivityController<TvBoxModernExoTvPlayerActivity> player;

    /** Home behind the check with demo/demo123 (on a remote: no touch mode), then the live TV tile; a restart ends the player first. */
    TvBoxModernExoTvPlayerActivity open(boolean login) throws Exception {
        // false maps to null, the restart branch, which reuses the configuration and home from the
        // earlier open.
        return open(login ? TV : null);
    }

    TvBoxModernExoTvPlayerActivity open(String device) throws Exception {
        if (device != null) {
            Harness.servers();
            Harness.device(device);
            // A row only takes focus from requestFocus in touch mode if it is focusable in touch
            // mode, so focus and the key tests need touch mode off.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            home = (HomeActivity) Harness.launch();
            // The playlist is named by the panel's address and uses the demo credentials that show
            // up in the asserted paths, such as /demo/demo123/101.
            home.applyPlaylist(PlaylistItem.fromJson(new JSONObject().put("playlist_name", Harness.panel.address())
                    .put("username", "demo").put("password", "demo123")));
            Harness.run(4000);
        } else {
            // The restart tests check that what this player stored, such as the last channel,
            // favourites and order, is read back by the next one.
            player.pause().stop().destroy();
        }
        // Cleared here so that assertRequested only sees requests made from the tile click on.
        Harness.panel.requests.clear();
        home.findViewById(R.id.tv_layout).performClick();
        // The player is built from the intent home asked to start, so it gets the extras home put
        // in; setup takes it through create, start and resume.
        player = Robolectric.buildActivity(TvBoxModernExoTvPlayerActivity.class, Harness.started(TvBoxModernExoTvPlayerActivity.class)).setup();
        Harness.run(3000);
        return player.get();
    }

    static View row(RecyclerView list, int position) throws Exception {
        Harness.run(200); // lays the list out after a change
        // Throws a NullPointerException when the position has no view holder, for example when the
        // adapter has fewer items.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Moves the remote's focus onto the row and waits past the lists' 700 ms debounce. */
    static void focus(RecyclerView list, int position) throws Exception {
        row(list, position).requestFocus();
        Harness.run(1000);
    }

    static void click(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
        Harness.run(1000);
    }

    static void key(TvBoxModernExoTvPlayerActivity tv, int code) throws Exception {
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Harness.run(1500);
    }

    /** The names the rows show, in list order. */
    static List<String> shown(RecyclerView list, int id) throws Exception {
        Vector<String> out = new Vector<>();
        // Walks every adapter position rather than only the attached children; each call to row
        // waits 200 ms, so a list of n rows takes n × 200 ms.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static void assertRequested(String part) {
        // Checks a substring of the whole list's text, so part may be any piece of any request,
        // such as a query string.
        assertTrue(part + " not in " + Harness.panel.requests, Harness.panel.requests.toString().contains(part));
    }

    @Test
    public void movingOverCategoryAndChannelListsItWithCounterAndShortEpg() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        // Focus alone, with no click, switches the header, the channel list and the counter; the
        // counter reads (position / count), so focusing row 1 of 2 shows (2 / 2).
        focus(tv.categoryList, 3);
        assertEquals("Sports", text(tv.categoryNameView));
        assertEquals(asList("Sport Live", "Football HD"), shown(tv.channelList, R.id.chan_name));
        assertEquals("(1 / 2)", text(tv.channelsCountView));
        focus(tv.channelList, 1);
        assertEquals("(2 / 2)", text(tv.channelsCountView));
        assertEquals("4. Football HD", text(tv.currentChannelView));
        key(tv, KeyEvent.KEYCODE_DPAD_DOWN); // at the end of the list: only the highlighted channel's guide loads
        assertRequested("action=get_short_epg&stream_id=202&limit=50");
        assertTrue(text(tv.programTitleView), text(tv.programTitleView).endsWith(PhoneLiveJobsTest.onNow(3)));
    }

    @Test
    public void channelPlaysWithOverlayAndNowNextIsReplayedAndRestoredOnNextStart() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        // The first channel starts playing on open without any click.
        assertRequested("GET /demo/demo123/101");
        assertEquals("1. News One", text(tv.channelNameView));
        assertEquals(PhoneLiveJobsTest.onNow(0), text(tv.channelProgramView));
        click(tv.channelList, 1);
        Harness.run(1000);
        assertRequested("GET /demo/demo123/102");
        assertEquals("2. World News", text(tv.channelNameView));
        assertEquals(PhoneLiveJobsTest.onNow(1), text(tv.channelProgramView));
        assertTrue(Harness.texts(tv).contains(PhoneLiveJobsTest.onNow(1)));
        Harness.panel.requests.clear();
        Harness.run(6000); // the picture-less stream stalls: it is asked for again
        assertRequested("GET /demo/demo123/102");
        // After a restart the player opens in full screen on the channel last played, and the
        // counter shows its position in the list.
        tv = open(false);
        assertRequested("GET /demo/demo123/102");
        assertTrue(tv.fullScreen);
        assertEquals("2. World News", text(tv.channelNameView));
        assertEquals("(2 / 2)", text(tv.channelsCountView));
    }

    @Test
    public void favouriteSurvivesRestartAndPlayedChannelsShowInHistory() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        // Adding a favourite raises a toast and switches the button's label to the remove text.
        tv.favouriteButton.performClick();
        assertEquals(tv.getString(R.string.added_to_favourites), Harness.latestToast());
        assertEquals(tv.getString(R.string.remove_from_favourites), text(tv.favouriteButton));
        click(tv.channelList, 1);
        tv = open(false); // World News comes back in full screen
        // Category 0 holds the favourites, here only News One; category 1 holds the channels
        // played, in the order they were played.
        tv.surfaceView.performClick();
        click(tv.categoryList, 0);
        assertEquals(asList("News One"), shown(tv.channelList, R.id.chan_name));
        click(tv.categoryList, 1);
        assertEquals(asList("News One", "World News"), shown(tv.channelList, R.id.chan_name));
    }

    static void search(TvBoxModernExoTvPlayerActivity tv, String query) throws Exception {
        tv.searchButton.performClick();
        // Reads the dialog that the search button opened last; the query goes into its field and
        // OK applies it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.search_et)).setText(query);
        d.findViewById(R.id.search_ok_button).performClick();
        Harness.run(500);
    }

    @Test
    public void searchFindsChannelByNameAndToastsOnEmptyQuery() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        // Matching ignores case, so WORLD finds World News.
        search(tv, "WORLD");
        assertEquals(asList("World News"), shown(tv.channelList, R.id.chan_name));
        // A query of a single space is refused with the same toast as an empty one.
        search(tv, " ");
        assertEquals(tv.getString(R.string.no_text_found_to_search), Harness.latestToast());
    }

    /**
     * The same dialog takes several attempts in a row, because a refused pin leaves it open.
     */
    static void pin(Dialog d, String pin) {
        ((EditText) d.findViewById(R.id.lock_et)).setText(pin);
        d.findViewById(R.id.lock_ok_button).performClick();
    }

    @Test
    public void pinOpensAdultsAndEmptyOrWrongPinIsRefused() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        // Category 4 is the locked one; it is focused first, and the click then opens the pin
        // dialog.
        focus(tv.categoryList, 4);
        click(tv.categoryList, 4);
        Dialog d = ShadowDialog.getLatestDialog();
        pin(d, "");
        assertEquals(tv.getString(R.string.field_cannot_empty), Harness.latestToast());
        pin(d, "1234");
        assertEquals(tv.getString(R.string.incorrect_pin), Harness.latestToast());
        assertTrue(d.isShowing());
        assertEquals(asList(), shown(tv.channelList, R.id.chan_name));
        // Only this pin is accepted in the test; it closes the dialog and loads the locked
        // category's one channel.
        pin(d, "6667");
        assertFalse(d.isShowing());
        assertEquals(asList("Night Club"), shown(tv.channelList, R.id.chan_name));
    }

    @Test
    public void rearrangedChannelAndCategoryOrderSurvivesRestart() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        focus(tv.channelList, 1);
        // A long click on the focused row starts rearranging, the next DPAD key moves that row by
        // one, and clicking a row ends the move and saves it.
        row(tv.channelList, 1).performLongClick();
        key(tv, KeyEvent.KEYCODE_DPAD_UP);
        click(tv.channelList, 0); // ends rearranging and saves
        focus(tv.categoryList, 2);
        row(tv.categoryList, 2).performLongClick();
        key(tv, KeyEvent.KEYCODE_DPAD_DOWN);
        click(tv.categoryList, 3);
        tv = open(false);
        // Before the move the categories read Favourite, History, News, Sports, Adults; moving
        // News from position 2 down one swaps it with Sports.
        assertEquals(asList("Favourite", "History", "Sports", "News", "Adults"), shown(tv.categoryList, R.id.cat_name));
        assertEquals(asList("World News", "News One"), shown(tv.channelList, R.id.chan_name));
    }

    @Test
    public void rearrangedOrderIsSavedForItsCategoryWhenTheCategoryChangesDuringTheSave() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        focus(tv.channelList, 1);
        row(tv.channelList, 1).performLongClick();
        key(tv, KeyEvent.KEYCODE_DPAD_UP);
        // The latch holds a task on AsyncTask's serial executor, so a save queued after it cannot
        // run until countDown is called.
        CountDownLatch busy = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { // the save waits behind other background work
            try {
                busy.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        click(tv.channelList, 0); // ends rearranging and saves
        click(tv.categoryList, 3);
        // Released only after the category change, so the save runs late; the stored order must
        // still belong to the category it was made in.
        busy.countDown();
        Harness.run(1000);
        tv = open(false);
        assertEquals(asList("World News", "News One"), shown(tv.channelList, R.id.chan_name));
    }

    @Test
    public void rightInFullScreenOpensGuideOfHighlightedChannelByDay() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        focus(tv.channelList, 0);
        tv.surfaceView.performClick();
        // In full screen, DPAD right starts the guide for the channel highlighted in the list,
        // with its id, name, category, number and logo as extras.
        key(tv, KeyEvent.KEYCODE_DPAD_RIGHT);
        Intent intent = Harness.started(EpgListingsActivity.class);
        assertEquals(asList("101", "News One", "News", "1", Harness.panel.address() + "/logo/101.png"), asList(intent.getStringExtra("chid"),
                intent.getStringExtra("chNameIs"), intent.getStringExtra("chCategory"), intent.getStringExtra("chNumberIs"), intent.getStringExtra("logo")));
        EpgListingsActivity epg = (EpgListingsActivity) Harness.start(intent);
        Harness.run(3000);
        assertRequested("action=get_simple_data_table&stream_id=101");
        // Days are formatted in the default zone; the texts must include today and the day 3 ×
        // 86400000 ms earlier.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        // News One keeps 3 days of archive before today
        assertTrue(Harness.texts(epg).containsAll(asList(day.format(new Date(now)), day.format(new Date(now - 3 * 86400000L)), "Morning Bulletin", "Evening Report")));
    }

    @Test
    public void onlyTheLatestChannelSwitchLoadsItsStream() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        // Built while News One (101) is current and run only after the switch to World News, so
        // its result comes in after a newer switch.
        TvBoxModernExoTvPlayerActivity.StreamUrlResolver late = tv.new StreamUrlResolver(tv, AppConfig.serverUrl + "/demo/demo123/101");
        click(tv.channelList, 1);
        Harness.panel.requests.clear();
        late.run(); // News One's resolve ends after the switch to World News
        Harness.run(1000);
        // The late resolve must request nothing for 101; only the latest switch loads its stream.
        assertFalse(Harness.panel.requests.toString(), Harness.panel.requests.contains("GET /demo/demo123/101"));
        assertEquals("2. World News", text(tv.channelNameView));
    }

    @Test
    public void closingWhileAStalledChannelAwaitsItsReplayLeavesNoPlayer() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true); // News One stalls: its replay is pending
        // Keeps the resolver that the pending replay belongs to.
        TvBoxModernExoTvPlayerActivity.StreamUrlResolver last = tv.streamResolver;
        player.pause().stop().destroy();
        Harness.run(6000);
        // After the same 6000 ms that brings a replay in the stall test, no new resolver has
        // replaced this one and the player is still null.
        assertSame(last, tv.streamResolver);
        assertNull(tv.player);
    }

    @Test
    public void upAndDownInFullScreenZapAndBackLeavesInSteps() throws Exception {
        TvBoxModernExoTvPlayerActivity tv = open(true);
        tv.surfaceView.performClick();
        // Up moves forward in the list, from 101 to 102; on the last channel a further up leaves
        // it where it is.
        key(tv, KeyEvent.KEYCODE_DPAD_UP);
        assertRequested("GET /demo/demo123/102");
        assertEquals("2. World News", text(tv.channelNameView));
        key(tv, KeyEvent.KEYCODE_DPAD_UP); // the last channel: it stays
        assertEquals("2. World News", text(tv.channelNameView));
        key(tv, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("1. News One", text(tv.channelNameView));
        // The first back only hides the channel info and keeps full screen; the second leaves full
        // screen without finishing the activity.
        key(tv, KeyEvent.KEYCODE_BACK);
        assertTrue(tv.fullScreen);
        assertEquals(View.GONE, tv.channelInfoLayout.getVisibility());
        key(tv, KeyEvent.KEYCODE_BACK);
        assertFalse(tv.fullScreen);
        assertFalse(tv.isFinishing());
    }

    @Test
    public void tabletPlaysInItsOwnLayoutWithGuideAndSearch() throws Exception {
        // With the tablet qualifier, categories, channels and the programme now playing are all on
        // screen together.
        TvBoxModernExoTvPlayerActivity tv = open(TABLET);
        assertRequested("GET /demo/demo123/101");
        assertTrue(Harness.texts(tv).toString(), Harness.texts(tv).containsAll(asList("News", "Sports", "News One", "World News", PhoneLiveJobsTest.onNow(0))));
        search(tv, "one");
        assertEquals(asList("News One"), shown(tv.channelList, R.id.chan_name));
    }
}
