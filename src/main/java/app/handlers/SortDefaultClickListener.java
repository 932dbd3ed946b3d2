/*
 * Click handler that resets the movie sort choice. It unchecks all four sort checkboxes passed in
 * and saves stb_sort_default as stb_sort_Pref_name in the stb_sort_Pref preferences. commit()
 * writes synchronously, so the value is stored before onClick returns.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import dallafen.popsci.shtvbum.MoviesMobileActivity;

public final class SortDefaultClickListener implements View.OnClickListener {
    public final MoviesMobileActivity activity;
    public final CheckBox firstCheckBox;
    public final CheckBox fourthCheckBox;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;

    public SortDefaultClickListener(MoviesMobileActivity activity, CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox fourthCheckBox) {
        this.activity = activity;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
    }

    @Override
    public final void onClick(View view) {
        // All four boxes are unchecked and none is checked, so no option shows as selected after
        // the reset.
        this.firstCheckBox.setChecked(false);
        this.secondCheckBox.setChecked(false);
        this.thirdCheckBox.setChecked(false);
        this.fourthCheckBox.setChecked(false);
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE).edit();
        editor.putString("stb_sort_Pref_name", "stb_sort_default");
        editor.commit();
    }
}
