/*
 * Closes the given dialog when the clicked view fires, skipping the dismiss call if the dialog is
 * no longer showing.
 */
package dallafen.popsci.shtvbum;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
