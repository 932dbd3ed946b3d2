/*
 * Key listener for HomeActivity's blocked-device dialog that turns Back into dismissing the dialog
 * and finishing the activity.
 */
package app.handlers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Back on the blocked-device dialog closes the dialog and leaves the app.
 */
public final class HomeBackKeyListener implements DialogInterface.OnKeyListener {
    public final HomeActivity activity;
    public final Dialog dialog;

    public HomeBackKeyListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acting only on ACTION_UP runs the exit once per press. Returning true for ACTION_DOWN as
        // well keeps the dialog's default Back handling from running.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            try {
                dialog.dismiss();
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
