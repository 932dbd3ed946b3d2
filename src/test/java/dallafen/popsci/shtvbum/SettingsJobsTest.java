/*
 * Tests of the settings screen, each reached from HomeActivity's settings tile. The home helper
 * can log in first, which fills the stores, and settings opens SettingActivity from the intent
 * home started, then item-clicks a menu entry: 0 is the background page, 1 clear cache, 2 hidden
 * categories and 3 the parental PIN. The started intent is kept in opened so that a test can hand
 * a result back to home. The lists helper clicks the movies and series tiles and reads the
 * category names they loaded into MovieCategory.items and SeriesCategory.items.
 */
package dallafen.popsci.shtvbum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Vector;

import app.handlers.AppConfig;
import database.CategoryStore;
import models.MovieCategory;
import models.PlaylistItem;
import models.SeriesCategory;

/** The settings screen's jobs, each opened from the home screen's settings tile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    /**
     * Robolectric qualifiers for a TV, a large landscape tablet and a portrait phone, so the same
     * job is checked on each layout home chooses.
     */
    static final String TV = "w960dp-h540dp-land-television-xhdpi", TABLET = "sw800dp-w1280dp-h800dp-land-mdpi",
            PHONE = "w360dp-h640dp-port-xxhdpi";
    /**
     * Kept so that receiveResult can answer the exact intent settings was started with.
     */
    static Intent opened;

    /** The home screen; with login, behind the check with the panel stand-in's playlist. */
    static HomeActivity home(String device, boolean login) throws Exception {
        Harness.servers();
        Harness.device(device);
        HomeActivity home = (HomeActivity) Harness.launch();
        if (login) {
            home.applyPlaylist(PlaylistItem.fromJson(new JSONObject().put("playlist_name", Harness.panel.address())
                    .put("username", "demo").put("password", "demo123")));
            Harness.run(4000);
        }
        Harness.started(Void.class); // drops what the start asked for (the subscription screen)
        return home;
    }

    /** Settings tile, then the menu entry at position. */
    static SettingActivity settings(HomeActivity home, int position) throws Exception {
        home.findViewById(R.id.settings_layout).performClick();
        opened = Harness.started(SettingActivity.class);
        SettingActivity s = (SettingActivity) Harness.start(opened);
        // The grid listener works from the position alone, so no row view is passed.
        s.settingGrid.performItemClick(null, position, position);
        Harness.run(500);
        return s;
    }

    static void tap(ListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Harness.run(200);
    }

    static void pin(Activity s, String old, String now) {
        ((EditText) s.findViewById(R.id.parent_pass_et)).setText(old);
        ((EditText) s.findViewById(R.id.new_pass_et)).setText(now);
        // Fills the old and new PIN fields and submits; the toast or stored PIN is checked
        // afterwards.
        s.findViewById(R.id.req_send_button).performClick();
    }

    /** What the movies and series tiles load: the categories their screens list. */
    static List<String> lists(HomeActivity home) throws Exception {
        home.findViewById(R.id.movies_layout).performClick();
        Harness.run(3000);
        home.findViewById(R.id.series_layout).performClick();
        Harness.run(3000);
        // Drops whatever screens the tiles started, so later Harness.started calls see only new
        // intents.
        Harness.started(Void.class);
        Vector<String> out = new Vector<>();
        // Reads static lists, so the result reflects the most recent loads by whichever home ran
        // them.
        for (MovieCategory m : MovieCategory.items) out.add(m.name);
        for (SeriesCategory e : SeriesCategory.items) out.add(e.name);
        return out;
    }

    @Test
    public void chosenBackgroundIsStoredAndShownOnHomeAfterReturn() throws Exception {
        HomeActivity home = home(TV, false);
        SettingActivity s = settings(home, 0);
        // The fifth background option stores "back115" under newbackgroundis1.
        s.findViewById(R.id.bg_main5).performClick();
        assertEquals("back115", s.getSharedPreferences("backgroundPref11", Context.MODE_PRIVATE).getString("newbackgroundis1", null));
        // Even a cancelled result makes home read the background preference again and redraw its
        // top layout.
        shadowOf(home).receiveResult(opened, Activity.RESULT_CANCELED, null);
        Harness.run(1000);
        Bitmap shown = ((BitmapDrawable) home.topLayout.getBackground()).getBitmap();
        Bitmap chosen = BitmapFactory.decodeResource(home.getResources(), R.drawable.back115);
        // The centre pixel of what home shows must match a pixel of the back115 resource itself.
        assertEquals(chosen.getPixel(1, 1), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void clearCacheEmptiesSavedDataAndToasts() throws Exception {
        // On the tablet the login first fills the category store, so there is saved data for the
        // clear to remove.
        HomeActivity home = home(TABLET, true);
        String key = Harness.panel.address();
        assertFalse(new CategoryStore(home).namesFor(key).isEmpty());
        // One file in the cache dir and one in the files dir: clear cache must delete both.
        File cached = new File(home.getCacheDir(), "c.tmp"), kept = new File(home.getFilesDir(), "f.tmp");
        assertTrue(cached.createNewFile() && kept.createNewFile());
        SettingActivity s = settings(home, 1);
        s.findViewById(R.id.clear_cache_btn).performClick();
        // Every one of these preference files must be emptied, not only the background one.
        for (String prefs : new String[]{"Preferences", "backgroundPref11", "MainScreenPreferences", "vodPreferences", "LiveScreenPreferences"}) {
            assertTrue(prefs, s.getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().isEmpty());
        }
        assertTrue(new CategoryStore(home).namesFor(key).isEmpty());
        assertFalse(cached.exists() || kept.exists());
        // The all_data_refreshed toast comes only after about 3 s.
        Harness.run(3100);
        assertEquals(s.getString(R.string.all_data_refreshed), Harness.latestToast());
        // A second clear is cancelled, and the page is left before the delayed toast is due; the
        // 3100 ms run must then pass without failure.
        s.findViewById(R.id.clear_cache_btn).performClick();
        ShadowDialog.getLatestDialog().cancel();
        s.settingGrid.performItemClick(null, 0, 0); // leaves the page before its toast is due
        Harness.run(3100);
    }

    @Test
    public void hiddenMovieAndSeriesCategoriesLeaveHomeListsOnTv() throws Exception {
        HomeActivity home = home(TV, true);
        assertEquals(asList("Action", "Comedy", "Drama"), lists(home));
        settings(home, 2).findViewById(R.id.req_send_button).performClick();
        HideCatActivity h = (HideCatActivity) Harness.start(Harness.started(HideCatActivity.class));
        // Each tap hides the category at the index of its name; indexOf returns -1 if the name is
        // absent.
        tap(h.movieCategoryList, h.movieCategories.indexOf("Comedy"));
        tap(h.seriesCategoryList, h.seriesCategories.indexOf("Drama"));
        // A new logged-in home loads the lists again, and the hidden Comedy and Drama categories
        // are gone.
        assertEquals(asList("Action"), lists(home(TV, true))); // the reload tile restarts home, which loads again
    }

    @Test
    public void hiddenMovieCategoryLeavesHomeListOnPhone() throws Exception {
        HomeActivity home = home(PHONE, true);
        assertEquals(asList("Action", "Comedy", "Drama"), lists(home));
        settings(home, 2).findViewById(R.id.req_send_button).performClick();
        HideMobileCatActivity h = (HideMobileCatActivity) Harness.start(Harness.started(HideMobileCatActivity.class));
        // On a phone, HideMobileCatActivity hides by one combined list and toasts the name it
        // blocked; only Comedy is hidden, so Drama stays.
        tap(h.categoryList, h.categories.indexOf("Comedy"));
        assertTrue(ShadowToast.showedToast("Comedy category is blocked."));
        assertEquals(asList("Action", "Drama"), lists(home(PHONE, true)));
    }

    @Test
    public void newPinOpensAdultsInPlayerAndOldOneNoLongerDoes() throws Exception {
        ExoMobileChannelsActivity2.favouritesStore = null; // a fresh process: this test's database
        HomeActivity home = home(PHONE, true);
        // Changes the PIN from the stored 6667 to 1234, which is written under "portalpass" in the
        // Preferences file.
        pin(settings(home, 3), "6667", "1234");
        assertEquals("1234", home.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("portalpass", null));
        home.findViewById(R.id.tv_layout).performClick();
        ExoMobileChannelsActivity2 a = (ExoMobileChannelsActivity2) Harness.start(Harness.started(ExoMobileChannelsActivity2.class));
        Harness.run(2000);
        // Position 4 is Adults, after Favourites, Recent, News and Sports.
        tap(a.catList, 4); // Adults, locked
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.lock_et)).setText("6667");
        d.findViewById(R.id.lock_ok_button).performClick();
        assertEquals(a.getString(R.string.incorrect_pin), Harness.latestToast());
        ((EditText) d.findViewById(R.id.lock_et)).setText("1234");
        d.findViewById(R.id.lock_ok_button).performClick();
        Harness.run(300);
        assertFalse(d.isShowing());
        Vector<String> channels = new Vector<>();
        Harness.collect(a.chanList, channels);
        assertEquals(asList("5  Night Club"), channels);
    }

    @Test
    public void emptyFieldAndWrongOldPinAreRefused() throws Exception {
        SettingActivity s = settings(home(TV, false), 3);
        // An empty old-PIN field gives field_cannot_empty, and a wrong old PIN gives
        // incorrect_pin; either way the stored PIN and AppConfig.parentalPin stay 6667.
        pin(s, "", "1234");
        assertEquals(s.getString(R.string.field_cannot_empty), Harness.latestToast());
        pin(s, "1111", "1234");
        assertEquals(s.getString(R.string.incorrect_pin), Harness.latestToast());
        assertEquals("6667", s.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("portalpass", null));
        assertEquals("6667", AppConfig.parentalPin);
    }

    @Test
    public void dpadLeftFromFragmentReturnsFocusToMenu() throws Exception {
        SettingActivity s = settings(home(TV, false), 3);
        View field = s.findViewById(R.id.new_pass_et);
        assertTrue(field.requestFocusFromTouch()); // leaves touch mode, as a remote's keys do
        // Pressing left in the PIN page's field moves focus back to the settings menu, with the
        // entry that opened the page, position 3, still selected.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Harness.run(100);
        assertTrue(s.settingGrid.hasFocus());
        assertEquals(3, s.settingGrid.getSelectedItemPosition());
    }
}
