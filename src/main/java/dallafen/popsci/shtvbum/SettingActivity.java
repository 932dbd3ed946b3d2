/*
 * Picks one of three layouts and a matching menu adapter from the device type, checking for TV
 * before tablet, then fills the menu from the setting_names string array. showSetting maps a menu
 * position to a fragment and replaces whatever the container holds. It also records the position
 * in the static currentPosition, which backToMenu uses to put the menu selection back on the shown
 * entry. At start the first setting is shown and focus goes to the menu.
 */
package dallafen.popsci.shtvbum;

import android.app.UiModeManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Vector;

import app.handlers.BackgroundPickerFragment;
import app.handlers.ClearCacheFragment;
import app.handlers.HideCategoryFragment;
import app.handlers.ParentalControlFragment;
import app.ui.adapters.SettingGridAdapter;
import app.ui.adapters.SettingMobileGridAdapter;
import app.ui.adapters.SettingTvGridAdapter;

/**
 * Settings screen: a menu of setting names beside a container that shows the chosen setting's
 * fragment. HomeActivity opens it for result and re-reads the background when it returns.
 */
public class SettingActivity extends AppCompatActivity {

    /** Menu position of the setting shown in the container. */
    public static int currentPosition = 0;

    public boolean isTablet;
    public DisplayMetrics dm;
    public UiModeManager uiModeManager;
    public GridView settingGrid;
    public Vector<String> settingNames = new Vector<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        dm = new DisplayMetrics();
        // The display density from these metrics goes, together with the UI mode manager, to
        // HomeActivity.isTvDevice.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        boolean isTv = HomeActivity.isTvDevice(uiModeManager, dm.densityDpi);
        // Same order as HomeActivity: a TV gets the TV layout even when isTablet is true.
        if (isTv) {
            setContentView(R.layout.activity_setting_tv);
        } else if (isTablet) {
            setContentView(R.layout.activity_setting);
        } else {
            setContentView(R.layout.activity_setting_mobile);
        }

        // Names are cleared before filling, and menu position i is the i-th entry of
        // setting_names.
        settingNames.clear();
        for (String name : getResources().getStringArray(R.array.setting_names)) {
            settingNames.add(name);
        }
        settingGrid = (GridView) findViewById(R.id.setting_grid);
        if (isTv) {
            // The adapter chosen always matches the layout chosen above, because both use the same
            // tests in the same order.
            settingGrid.setAdapter(new SettingTvGridAdapter(this, settingNames));
        } else if (isTablet) {
            settingGrid.setAdapter(new SettingGridAdapter(this, settingNames));
        } else {
            settingGrid.setAdapter(new SettingMobileGridAdapter(this, settingNames));
        }
        settingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSetting(position);
            }
        });

        // currentPosition is static and survives earlier visits in the same process, so showing
        // entry 0 first also resets it to 0 before backToMenu selects it.
        showSetting(0);
        backToMenu();
    }

    /** Shows the fragment of the menu entry at position in the container beside the menu. */
    public void showSetting(int position) {
        try {
            Fragment fragment;
            // Positions 0 to 3 are the only ones with a fragment; any other position returns
            // before currentPosition or the container changes.
            switch (position) {
                case 0:
                    fragment = new BackgroundPickerFragment();
                    break;
                case 1:
                    fragment = new ClearCacheFragment();
                    break;
                case 2:
                    fragment = new HideCategoryFragment();
                    break;
                case 3:
                    fragment = new ParentalControlFragment();
                    break;
                default:
                    return;
            }
            currentPosition = position;
            Log.d("SettingActivity", "showSetting: " + settingNames.get(position));
            // replace removes the previous fragment, so the container holds one setting at a time.
            getSupportFragmentManager().beginTransaction().replace(R.id.setting_container, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Moves focus from the shown fragment back to its entry in the menu (DPAD_LEFT). */
    public void backToMenu() {
        try {
            settingGrid.requestFocus();
            // Selecting currentPosition puts the menu highlight on the entry whose fragment is
            // visible.
            settingGrid.setSelection(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
