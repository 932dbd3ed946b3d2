/*
 * Tests of HomeActivity's jobs once the licence check has passed, run under Robolectric with
 * native graphics. Each test calls home(), which starts Harness.servers, applies the device
 * qualifiers and only then launches the activity. Most tests then call login, which hands
 * HomeActivity.applyPlaylist a PlaylistItem with the panel address plus username and password, and
 * advance Harness by 4000 ms. Results are read back in several ways: from toasts, from
 * CategoryStore and ChannelStore rows keyed by the panel address, from SessionState, from the
 * request log in Harness.panel.requests, and from the intents that Harness.started returns.
 */
package dallafen.popsci.shtvbum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

import app.handlers.SessionState;
import database.CategoryBlockStore;
import database.CategoryStore;
import database.ChannelStore;
import dallafen.popsci.shtvbum.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import helpers.AppDataResponseListener;
import helpers.DeviceInfoResponseListener;
import models.CategoryEntry;
import models.ChannelEntry;
import models.ChannelLogoItem;
import models.PlaylistItem;

/** The home screen's jobs behind the licence check: panel login and preload, M3U, reload, switching, settings, update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    /**
     * Robolectric qualifiers for a 960x540 dp landscape television screen, which makes home choose
     * its TV layouts and players; PHONE is a 360x640 dp portrait screen.
     */
    static final String TV = "w960dp-h540dp-land-television-xhdpi";
    static final String PHONE = "w360dp-h640dp-port-xxhdpi";

    static HomeActivity home(String device) throws Exception {
        Harness.servers();
        Harness.device(device);
        return (HomeActivity) Harness.launch();
    }

    /**
     * Because the playlist has a username and password and no "url", home takes the panel login
     * path rather than the M3U path.
     */
    static void login(HomeActivity home, String user, String pass) throws Exception {
        home.applyPlaylist(PlaylistItem.fromJson(new JSONObject().put("playlist_name", Harness.panel.address())
                .put("username", user).put("password", pass)));
        // The 4000 ms run lets the login reply, the category and channel downloads and the store
        // writes finish before any assertion.
        Harness.run(4000);
    }

    static Vector<String> names(Vector<CategoryEntry> entries) {
        Vector<String> out = new Vector<>();
        for (CategoryEntry e : entries) {
            out.add(e.name);
        }
        return out;
    }

    @Test
    public void xtreamLoginOnTvFillsStoresAndLiveTileOpensPlayer() throws Exception {
        HomeActivity home = home(TV);
        login(home, "demo", "demo123");
        assertTrue(ShadowToast.showedToast(home.getString(R.string.user_successfully_added)));
        // The account is expected to run for 365 days from today, so the expected text is the
        // playlist_expiry prefix followed by that day as weekday, day, short month and year.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_YEAR, 365);
        assertTrue(home.expiryText.isShown());
        assertEquals(home.getString(R.string.playlist_expiry) + DateFormat.format("EEEE dd, MMM yyyy", expiry), home.expiryText.getText().toString());
        String key = Harness.panel.address();
        // Stored categories are keyed by the panel address. The two fixed entries "Favourite" and
        // "History" come before the panel's own categories, and on TV the Adults category is kept.
        assertEquals(asList("Favourite", "History", "News", "Sports", "Adults"), new CategoryStore(home).namesFor(key));
        // Channel rows are keyed by the playlist key plus "_" and a category id, so key + "_2"
        // holds the two channels of the second panel category.
        assertEquals(asList("Sport Live", "Football HD"), new ChannelStore(home).getChannelNames(key + "_2"));
        home.findViewById(R.id.tv_layout).performClick();
        // Harness.started returns the intent home asked for, and Harness.start creates the
        // activity from it; the class checks that the TV build chose
        // TvBoxModernExoTvPlayerActivity.
        Activity player = Harness.start(Harness.started(TvBoxModernExoTvPlayerActivity.class));
        Harness.run(2000);
        // The player shows the category names together with the channels of the first category
        // (News).
        assertTrue(Harness.texts(player).containsAll(asList("News", "Sports", "News One", "World News")));
    }

    @Test
    public void storedListsSurviveRestartWithoutDownloadingAgain() throws Exception {
        // The first home fills the stores. The second launch reuses the same app data, so its
        // login should find the lists already saved.
        login(home(TV), "demo", "demo123");
        HomeActivity again = (HomeActivity) Harness.launch();
        // Recording the request count before the second login means that only requests made by
        // that login are counted.
        int before = Harness.panel.requests.size();
        login(again, "demo", "demo123");
        // only the redirect probe and the login: categories and channels come from the stores
        assertEquals(2, Harness.panel.requests.size() - before);
        // The player is filled from the stores, so it still shows News and News One without
        // downloading them again.
        again.findViewById(R.id.tv_layout).performClick();
        Activity player = Harness.start(Harness.started(TvBoxModernExoTvPlayerActivity.class));
        Harness.run(2000);
        assertTrue(Harness.texts(player).containsAll(asList("News", "News One")));
    }

    @Test
    public void refusedAndExpiredAccountsToastAndStoreNothing() throws Exception {
        HomeActivity home = home(TV);
        // A wrong password gets the incorrect_up toast. The second login, with an account the
        // panel reports as expired, gets user_account_is_expired.
        login(home, "demo", "wrong");
        assertTrue(ShadowToast.showedToast(home.getString(R.string.incorrect_up)));
        login(home, "old", "old123");
        assertTrue(ShadowToast.showedToast(home.getString(R.string.user_account_is_expired)));
        // Neither login counts as a success: the success toast never shows, the expiry line stays
        // hidden and no categories are stored under the panel key.
        assertFalse(ShadowToast.showedToast(home.getString(R.string.user_successfully_added)));
        assertFalse(home.expiryText.isShown());
        assertTrue(new CategoryStore(home).namesFor(Harness.panel.address()).isEmpty());
    }

    @Test
    public void phonePreloadFillsMobilePlayerListsWithoutHiddenCategory() throws Exception {
        HomeActivity home = home(PHONE);
        // The block entry is the panel address joined to the category name, stored under
        // "catptable". This is how the phone preload learns to drop Adults.
        new CategoryBlockStore(home).block(Harness.panel.address() + "Adults", "catptable");
        login(home, "demo", "demo123");
        // The phone preload fills SessionState with its own fixed entries, "Favourites" and
        // "Recent", which differ from the TV store's "Favourite" and "History". The blocked Adults
        // category is absent.
        assertEquals(asList("Favourites", "Recent", "News", "Sports"), SessionState.categoryNames());
        assertEquals("World News", SessionState.categories.get(0).channels.get(1).name);
        home.findViewById(R.id.tv_layout).performClick();
        // On a phone the live tile opens ExoMobileChannelsActivity2 and not the TV player.
        assertNotNull(Harness.started(ExoMobileChannelsActivity2.class));
    }

    @Test
    public void m3uPlaylistFillsListsByKindAndOpensM3uPlayer() throws Exception {
        HomeActivity home = home(TV);
        String base = Harness.panel.address();
        // A get.php URL with type=m3u_plus, placed in "url", sends the playlist down the M3U path,
        // which has its own success toast.
        String url = base + "/get.php?username=demo&password=demo123&type=m3u_plus";
        home.applyPlaylist(PlaylistItem.fromJson(new JSONObject().put("playlist_name", url).put("url", url)));
        Harness.run(3000);
        assertTrue(ShadowToast.showedToast(home.getString(R.string.playlist_successfully_added)));
        assertNotNull(Harness.started(M3uTvBoxExoNormalTvPlayerActivity.class));
        // All five live channels are counted, across every live group in the file.
        assertEquals(5, SessionState.liveChannels.size());
        ChannelLogoItem second = SessionState.liveCategoryIndex.get("News").channels.get(1);
        assertEquals("World News", second.name);
        // Logo and stream URLs are taken as written in the playlist, so both point back at the
        // same panel address. For example, stream 102 becomes base + "/live/demo/demo123/102.ts".
        assertEquals(base + "/logo/102.png", second.logoUrl);
        assertEquals(base + "/live/demo/demo123/102.ts", second.url);
        // Movie entries are grouped by their group title (Action holds two, Comedy starts with id
        // "503"), and series entries are split into categories and per-series episode lists.
        assertEquals(2, SessionState.m3uMovieGroups.get("Action").size());
        assertEquals("503", SessionState.m3uMovieGroups.get("Comedy").get(0).id);
        assertEquals(asList("Drama"), SessionState.seriesCategories);
        assertEquals(3, SessionState.seriesChannelIndex.get("City Lights").episodes.size());
    }

    @Test
    public void reloadTileClearsStoresAndRestartsHome() throws Exception {
        HomeActivity home = home(TV);
        // A category under key "k" and a channel under "k_1" stand for saved lists that the reload
        // tile must wipe.
        home.categoryStore.saveOne(new CategoryEntry("1", "News", "0", 3), "k");
        ChannelEntry channel = new ChannelEntry();
        channel.streamId = "101";
        home.channelStore.addChannel(channel, "k_1");
        home.findViewById(R.id.reload_layout).performClick();
        // The 2600 ms run covers the delay before home restarts itself.
        Harness.run(2600);
        assertNotNull(Harness.started(HomeActivity.class));
        assertTrue(home.isFinishing());
        // Fresh store instances read the same database, so empty results show that the rows were
        // deleted and not just hidden in memory.
        assertTrue(new CategoryStore(home).namesFor("k").isEmpty());
        assertTrue(new ChannelStore(home).namesFor("k_1").isEmpty());
    }

    @Test
    public void playlistRowClickStoresChoiceAndRestartsHomeWithIt() throws Exception {
        HomeActivity home = home(TV);
        // Two playlist rows; clicking the second one must store its name as the active playlist.
        JSONArray urls = new JSONArray().put(new JSONObject().put("playlist_name", "http://one.example"))
                .put(new JSONObject().put("playlist_name", "http://two.example"));
        home.populatePlaylists(urls);
        Harness.run(300);
        home.playlistGrid.getChildAt(1).performClick();
        // The choice is written to SharedPreferences at once, before the restart, so the new
        // HomeActivity can read it back.
        assertEquals("http://two.example", home.getSharedPreferences("Server_Activated_Playlist_Pref", Context.MODE_PRIVATE)
                .getString("Server_Activated_Playlist_Pref_Name", ""));
        // 3000 ms lets the delayed restart run, after which the old home is finishing.
        Harness.run(3000);
        assertTrue(home.isFinishing());
        HomeActivity next = (HomeActivity) Harness.start(Harness.started(HomeActivity.class));
        next.populatePlaylists(urls);
        Harness.run(300);
        // The restarted home marks the row whose name matches the stored choice (row 1) online and
        // every other row, here row 0, offline.
        assertTrue(next.playlistGrid.getChildAt(1).findViewById(R.id.server_online_status).isShown());
        assertTrue(next.playlistGrid.getChildAt(0).findViewById(R.id.server_offline_status).isShown());
    }

    @Test
    public void settingsResultRereadsChosenBackground() throws Exception {
        HomeActivity home = home(TV);
        home.findViewById(R.id.settings_layout).performClick();
        // Settings is started for a result, and that pending request is what receiveResult answers
        // below.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The background preference is written before the result arrives, because home reads it
        // again only when the result comes back.
        home.getSharedPreferences("backgroundPref11", Context.MODE_PRIVATE).edit().putString("newbackgroundis1", "back112").commit();
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Harness.run(1000);
        Bitmap shown = ((BitmapDrawable) home.topLayout.getBackground()).getBitmap();
        // The centre pixel of the new background bitmap must equal a fixed colour value, which
        // shows the back112 drawable was loaded.
        assertEquals(0xff3a1c2e, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void newerVersionDownloadsApkAndStartsInstall() throws Exception {
        HomeActivity home = home(TV);
        // Storage permission is granted up front, so the update job downloads instead of asking
        // for permission.
        shadowOf(home.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The APK URL points at a movie file on the panel. Its known size, 188 * 64 = 12032 bytes,
        // lets the test check the saved file.
        String apk = Harness.panel.address() + "/movie/demo/demo123/501.mp4";
        // The listener is fed a reply whose version_code is above the app's own, which starts the
        // update.
        new AppDataResponseListener(home).onResponse(new JSONObject().put("version_code", 5402).put("apk_url", apk).toString());
        Harness.run(2000);
        assertTrue(Harness.panel.requests.contains("GET /movie/demo/demo123/501.mp4"));
        assertEquals(188 * 64, new File(home.getFilesDir(), "download/app.apk").length()); // the app's own files, not shared storage
        // installs from unknown sources are not allowed yet: the app asks for them, then installs
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", ask.intent.getAction());
        // After the app asks for unknown-source installs, the package manager is made to allow
        // them, and the result is then delivered; only then is the install intent started.
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's content URI opens the same 12032 bytes that were downloaded.
        assertEquals(188 * 64, home.getContentResolver().openInputStream(install.getData()).available());
    }

    @Test
    public void blockedDeviceReplyShowsBlockedDialogAndOkLeaves() throws Exception {
        HomeActivity home = home(TV);
        // A device-info reply with status "0" marks the device as blocked.
        new DeviceInfoResponseListener(home).onResponse("{\"status\":\"0\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The blocked dialog shows the device's MAC address after a fixed "Mac ID: " label, and
        // its OK button finishes home.
        assertEquals("Mac ID: " + home.macAddress, ((TextView) dialog.findViewById(R.id.mac_idis)).getText().toString());
        dialog.findViewById(R.id.ok_button).performClick();
        assertTrue(home.isFinishing());
    }
}
