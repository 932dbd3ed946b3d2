/*
 * Sends D-pad left presses on a ClearCacheFragment view back to the settings menu; the fragment's
 * host must be a SettingActivity.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import dallafen.popsci.shtvbum.SettingActivity;

public final class SettingKeyListener implements View.OnKeyListener {
    public final ClearCacheFragment fragment;

    public SettingKeyListener(ClearCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((SettingActivity) fragment.getActivity()).backToMenu();
        }

        // Returning false leaves the event unconsumed, so the view still gets its default key
        // handling.
        return false;
    }
}
