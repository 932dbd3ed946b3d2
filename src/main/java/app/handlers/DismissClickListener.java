package app.handlers;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The isShowing check means a second tap on an already dismissed dialog does nothing.
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
