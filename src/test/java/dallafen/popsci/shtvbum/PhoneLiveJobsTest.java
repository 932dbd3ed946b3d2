/*
 * Tests of the phone live player, ExoMobileChannelsActivity2, each opened through the home
 * screen's live TV tile. player(true) launches a new home on a landscape phone and logs in;
 * player(false) reuses the saved home field, the way a restarted player finds the same app data.
 * Both clear Harness.panel.requests before clicking the tile, so only the player's own requests
 * are left, and then set up the player from the intent home started. Channel rows read "number
 * name" with two spaces, while the full-screen title reads "number. name".
 */
package dallafen.popsci.shtvbum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import app.handlers.AppConfig;
import models.PlaylistItem;

/** The phone live player, each job from the home screen's live TV tile with the panel stand-in's playlist. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLiveJobsTest {
    static final String PHONE = "w640dp-h360dp-land-xxhdpi";
    /**
     * Kept between calls so that player(false) can reopen the player from the same home after the
     * previous player was destroyed.
     */
    HomeActivity home;

    /** Home behind the check with demo/demo123, then the live TV tile; the player the home asks for is started. */
    ActivityController<ExoMobileChannelsActivity2> player(boolean login) throws Exception {
        if (login) {
            // The static store would otherwise be carried over from an earlier test, because
            // static fields outlive each test instance.
            ExoMobileChannelsActivity2.favouritesStore = null; // a fresh process: this test's database
            Harness.servers();
            Harness.device(PHONE);
            home = (HomeActivity) Harness.launch();
            home.applyPlaylist(PlaylistItem.fromJson(new JSONObject().put("playlist_name", Harness.panel.address())
                    .put("username", "demo").put("password", "demo123")));
            Harness.run(4000);
            Harness.started(Void.class); // drops the subscription screen the refused activation asks for
        }
        Harness.panel.requests.clear();
        home.findViewById(R.id.tv_layout).performClick();
        Intent intent = Harness.started(ExoMobileChannelsActivity2.class);
        // setup() drives the activity through create, start and resume, and the 2000 ms run lets
        // the first channel start playing.
        ActivityController<ExoMobileChannelsActivity2> c = Robolectric.buildActivity(ExoMobileChannelsActivity2.class, intent).setup();
        Harness.run(2000);
        return c;
    }

    static void pick(ListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Harness.run(300);
    }

    static List<String> shown(ListView list) throws Exception {
        Harness.run(200);
        Vector<String> out = new Vector<>();
        Harness.collect(list, out);
        return out;
    }

    /** Long-presses the row and answers the favourites/recents dialog with its main button. */
    static void longPressOk(ExoMobileChannelsActivity2 a, int position) throws Exception {
        // Calls the long-click listener directly with a null view; the listener works from the
        // position alone.
        a.chanList.getOnItemLongClickListener().onItemLongClick(a.chanList, null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okay).performClick();
        Harness.run(300);
    }

    static void assertRequested(String line) {
        assertTrue(line + " not in " + Harness.panel.requests, Harness.panel.requests.contains(line));
    }

    /** The stand-in's programme on now for the live stream at this index (programmes repeat from local midnight). */
    static String onNow(int index) {
        int[] minutes = {60, 30, 90, 45};
        String[] titles = {"Morning Bulletin", "Market Watch", "Live Match", "Evening Report"};
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Europe/Luxembourg"));
        int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), p = index;
        // Walks the repeating schedule from midnight, starting at this stream's slot. For example,
        // for index 2 at 01:30 (m = 90), the first slot lasts 90 minutes and 0 + 90 <= 90, so
        // start becomes 90 and p becomes 3; 90 + 45 > 90 stops the loop, giving "Evening Report".
        // At 00:00 it gives "Live Match".
        for (int start = 0; start + minutes[p % 4] <= m; p++) {
            start += minutes[p % 4];
        }
        return titles[p % 4];
    }

    @Test
    public void categoriesChannelsPlayWithEpg() throws Exception {
        ExoMobileChannelsActivity2 a = player(true).get();
        assertEquals(asList("Favourites", "Recent", "News", "Sports", "Adults"), shown(a.catList));
        assertEquals(asList("1  News One", "2  World News"), shown(a.chanList));
        // Position 3 is Sports, since the two fixed lists come first; channel numbers continue
        // across categories, so it lists 3 and 4.
        pick(a.catList, 3);
        assertEquals(asList("3  Sport Live", "4  Football HD"), shown(a.chanList));
        Harness.panel.requests.clear();
        pick(a.chanList, 0);
        Harness.run(2000);
        assertRequested("GET /demo/demo123/201");
        // Playing stream 201 also fetches its short EPG, and the programme on now is shown as the
        // full-screen subtitle and somewhere in the player's texts.
        assertTrue(Harness.panel.requests.toString(), Harness.panel.requests.toString().contains("action=get_short_epg&stream_id=201&limit=50"));
        assertEquals("3. Sport Live", a.channelFullName.getText().toString());
        assertEquals(onNow(2), a.channelFullProgram.getText().toString());
        assertTrue(Harness.texts(a).contains(onNow(2)));
    }

    @Test
    public void favouritesAndRecentsAddRemoveAndSurviveRestart() throws Exception {
        ActivityController<ExoMobileChannelsActivity2> c = player(true);
        ExoMobileChannelsActivity2 a = c.get();
        // News One was already playing from the start, so picking World News makes both of them
        // recently played.
        pick(a.chanList, 1); // World News plays after News One
        longPressOk(a, 1);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.added_to_favourites)));
        // Destroying and reopening the player checks that the favourite was saved and not only
        // held in memory.
        c.pause().stop().destroy();
        c = player(false);
        a = c.get();
        pick(a.catList, 0);
        assertEquals(asList("2  World News"), shown(a.chanList));
        // A favourite for a channel the panel no longer lists must never appear as a row, so once
        // World News is removed the list is empty.
        ExoMobileChannelsActivity2.favouritesStore.add(AppConfig.panelUrl + "Closed Channel"); // no longer on the panel
        longPressOk(a, 0);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.removed_from_favourites)));
        assertEquals(asList(), a.channelList);
        assertEquals(asList(), shown(a.chanList));
        pick(a.catList, 2);
        pick(a.chanList, 0); // News One plays; a closed player's queued replay still replays the channel it last played
        Harness.run(6000);
        pick(a.catList, 1);
        // The Recent category lists both channels played so far.
        assertEquals(asList("2  World News", "1  News One"), shown(a.chanList));
        // A long press in Recent removes that channel from Recent, and the last reopen shows that
        // the removal, like the favourite removal, was stored.
        longPressOk(a, 0);
        assertEquals(asList("1  News One"), shown(a.chanList));
        c.pause().stop().destroy();
        a = player(false).get();
        pick(a.catList, 0);
        assertEquals(asList(), shown(a.chanList));
        pick(a.catList, 1);
        assertEquals(asList("1  News One"), shown(a.chanList));
    }

    static void search(ExoMobileChannelsActivity2 a, String text) throws Exception {
        a.findViewById(R.id.live_search_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.search_et)).setText(text);
        d.findViewById(R.id.search_ok_button).performClick();
        Harness.run(300);
    }

    @Test
    public void searchFindsByNameSkipsAdultAndToastsOnEmpty() throws Exception {
        ExoMobileChannelsActivity2 a = player(true).get();
        // Search matches names regardless of case ("NEWS" finds both news channels) and only looks
        // in categories that are not locked.
        search(a, "football");
        assertEquals(asList("4  Football HD"), shown(a.chanList));
        search(a, "NEWS");
        assertEquals(asList("1  News One", "2  World News"), shown(a.chanList));
        search(a, "club"); // Night Club is in the locked Adults category
        assertEquals(asList(), shown(a.chanList));
        // Blank text only toasts no_text_found_to_search and leaves the search dialog open.
        search(a, " ");
        assertEquals(a.getString(R.string.no_text_found_to_search), Harness.latestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pinOpensAdultsAndWrongPinIsRefused() throws Exception {
        ExoMobileChannelsActivity2 a = player(true).get();
        // Position 4 is the locked Adults category; choosing it shows no channels and opens the
        // PIN dialog.
        pick(a.catList, 4);
        assertEquals(asList(), shown(a.chanList));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.lock_et)).setText("1234");
        d.findViewById(R.id.lock_ok_button).performClick();
        assertEquals(a.getString(R.string.incorrect_pin), Harness.latestToast());
        assertTrue(d.isShowing());
        assertEquals(asList(), shown(a.chanList));
        ((EditText) d.findViewById(R.id.lock_et)).setText("6667");
        d.findViewById(R.id.lock_ok_button).performClick();
        assertFalse(d.isShowing());
        assertEquals(asList("5  Night Club"), shown(a.chanList));
    }

    @Test
    public void streamWithoutPictureIsReplayed() throws Exception {
        player(true);
        Harness.panel.requests.clear();
        // The first channel's stream has no picture, so within 6000 ms the player requests stream
        // 101 again.
        Harness.run(6000);
        assertRequested("GET /demo/demo123/101");
    }

    @Test
    public void tappingThePlayingChannelAfterReturnPlaysItAgain() throws Exception {
        ActivityController<ExoMobileChannelsActivity2> c = player(true); // News One plays
        // onPause released the player, so tapping the channel that was playing must start a new
        // request and not be ignored as already playing.
        c.pause().resume(); // away and back: onPause released the player
        Harness.panel.requests.clear();
        pick(c.get().chanList, 0);
        Harness.run(1000);
        assertRequested("GET /demo/demo123/101");
    }

    @Test
    public void fullScreenByTouchStepsChannelsAndBackLeaves() throws Exception {
        ExoMobileChannelsActivity2 a = player(true).get();
        // A touch on the video surface switches to full screen, where the next and previous
        // buttons step through the channel list.
        a.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(a.fullScreen);
        a.nextButton.performClick();
        Harness.run(500);
        assertEquals("2. World News", a.channelFullName.getText().toString());
        a.prevButton.performClick();
        Harness.run(500);
        assertEquals("1. News One", a.channelFullName.getText().toString());
        // Two back presses leave full screen without finishing the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.fullScreen);
        assertFalse(a.isFinishing());
    }
}
