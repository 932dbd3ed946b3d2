/*
 * Click handler that does the same exit as HomeBackKeyListener, for the dialog's OK button.
 */
package app.handlers;

import android.app.Dialog;
import android.view.View;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * The OK button of the blocked-device dialog closes the dialog and leaves the app.
 */
public final class HomeExitClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final Dialog dialog;

    public HomeExitClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The dialog is dismissed before finish so it does not outlive its activity's window.
            // Any failure is only logged.
            dialog.dismiss();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
