/*
 * Handles a tap on a sort control by clearing the four sort checkboxes, saving one sort value in a
 * private preference file, and then asking MoviesMobileActivity to reload. The listener keeps only
 * the references it was built with and has no state of its own.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import dallafen.popsci.shtvbum.MoviesMobileActivity;

/**
 * Switches sorting to latest. All four boxes are unchecked, "stb_sort_latest" is stored in
 * "stb_sort_Pref", and the list is reloaded.
 */
public final class SortLatestClickListener implements View.OnClickListener {
    /**
     * This serves as the Context for opening the preferences and is also the argument passed to
     * reloadSorted.
     */
    public final MoviesMobileActivity activity;
    public final CheckBox firstCheckBox;
    public final CheckBox fourthCheckBox;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;

    public SortLatestClickListener(MoviesMobileActivity activity, CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox fourthCheckBox) {
        this.activity = activity;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
    }

    @Override
    public final void onClick(View view) {
        // All four boxes are set to unchecked and none is ever checked, so after this tap no sort
        // box shows as selected.
        this.firstCheckBox.setChecked(false);
        this.secondCheckBox.setChecked(false);
        this.thirdCheckBox.setChecked(false);
        this.fourthCheckBox.setChecked(false);
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE).edit();
        // Only this key is written, and any other keys in the same preference file stay as they
        // were.
        editor.putString("stb_sort_Pref_name", "stb_sort_latest");
        editor.commit();
        // The reload runs after commit(), which writes synchronously, so the stored choice is
        // already updated.
        MoviesMobileActivity.reloadSorted(this.activity);
    }
}
