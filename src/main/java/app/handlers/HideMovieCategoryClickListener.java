/*
 * Item click handler for HideCatActivity's movie category list. Each tap flips the row's checkbox,
 * shows a toast and records the change through CategoryBlockStore under the "movieptable" table
 * name. The direction of the flip is read only from the checkbox on screen, so that box must show
 * the stored state when the list is drawn.
 */
package app.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import database.CategoryBlockStore;
import dallafen.popsci.shtvbum.HideCatActivity;
import dallafen.popsci.shtvbum.R;

/**
 * Toggles a movie category's block state in "movieptable" when its row is tapped.
 */
public final class HideMovieCategoryClickListener implements AdapterView.OnItemClickListener {
    public final HideCatActivity activity;
    public final CategoryBlockStore store;

    public HideMovieCategoryClickListener(HideCatActivity hideCatActivity, CategoryBlockStore categoryBlockStore) {
        this.activity = hideCatActivity;
        this.store = categoryBlockStore;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The tapped row must contain cat_checkbox. Otherwise the null view throws, the catch
            // swallows it and nothing changes.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cat_checkbox);
            // A checked box means the category is shown. Blocking unchecks it and also clears the
            // all-movies box. Unblocking does not recheck that box.
            if (checkBox.isChecked()) {
                // The checkbox text is both the toast label and the key suffix. For example,
                // "Action" shows "Action category is blocked.".
                Toast.makeText(this.activity, checkBox.getText().toString() + " category is blocked.", Toast.LENGTH_SHORT).show();
                checkBox.setChecked(false);
                this.activity.allMoviesCheckBox.setChecked(false);
                // The stored key is playlistKey followed by the category label. Block and unblock
                // must use the same prefix.
                this.store.block(AppConfig.playlistKey + checkBox.getText().toString(), "movieptable");
            } else {
                Toast.makeText(this.activity, checkBox.getText().toString() + " category is unblocked.", Toast.LENGTH_SHORT).show();
                checkBox.setChecked(true);
                this.store.unblock(AppConfig.playlistKey + checkBox.getText().toString(), "movieptable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
