package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import dallafen.popsci.shtvbum.SettingActivity;

/**
 * TV remote key listener for the settings screen.
 * Dispatches a left arrow key press to the settings activity's menu navigation.
 */
public final class SettingsKeyListener implements View.OnKeyListener {

    public final Fragment owner;

    public SettingsKeyListener(final Fragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Handled on key-down only, so the matching key-up does not call backToMenu again.
        // Returning false lets the event reach other handlers.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingActivity activity = (SettingActivity) this.owner.getActivity();
            activity.backToMenu();
            return false;
        }
        return false;
    }
}
