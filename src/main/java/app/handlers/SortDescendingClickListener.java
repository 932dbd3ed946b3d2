/*
 * Counterpart of SortAscendingClickListener that stores Z-A as the movie sort choice and reloads
 * the list. The two differ only in the value they write.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import dallafen.popsci.shtvbum.MoviesMobileActivity;

/**
 * OnClickListener for sort option checkboxes in the movies activity.
 * Unchecks all sort options and saves the descending sort order.
 */
public final class SortDescendingClickListener implements View.OnClickListener {

    /**
     * The listener behaves the same whichever view it is attached to, and the four boxes are only
     * ever cleared.
     */
    public final MoviesMobileActivity activity;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;
    public final CheckBox fourthCheckBox;

    public SortDescendingClickListener(final MoviesMobileActivity activity,
                                     final CheckBox firstCheckBox,
                                     final CheckBox secondCheckBox,
                                     final CheckBox thirdCheckBox,
                                     final CheckBox fourthCheckBox) {
        this.activity = activity;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
    }

    @Override
    public final void onClick(View v) {
        this.firstCheckBox.setChecked(false);
        this.secondCheckBox.setChecked(false);
        this.thirdCheckBox.setChecked(false);
        this.fourthCheckBox.setChecked(false);
        // This is the same file and key the ascending listener writes, so each click overwrites
        // the other's choice.
        SharedPreferences msortpref = activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor sortp = msortpref.edit();
        // Example: after an A-Z tap followed by this one, the key holds stb_sort_descending.
        sortp.putString("stb_sort_Pref_name", "stb_sort_descending");
        // commit is synchronous, so the choice is saved before reloadSorted runs.
        sortp.commit();
        MoviesMobileActivity.reloadSorted(activity);
    }
}
