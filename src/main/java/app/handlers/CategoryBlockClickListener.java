/*
 * Toggles a category row between blocked and allowed when it is tapped in a list. The row's lock
 * image content description is the only record of its current state. Each tap shows a toast,
 * writes the change to the CategoryBlockStore, then swaps the image and the description so the
 * next tap reverses it.
 */
package app.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import database.CategoryBlockStore;
import dallafen.popsci.shtvbum.HideMobileCatActivity;
import dallafen.popsci.shtvbum.R;

public final class CategoryBlockClickListener implements AdapterView.OnItemClickListener {
    public final HideMobileCatActivity activity;
    public final CategoryBlockStore categoryStore;

    public CategoryBlockClickListener(HideMobileCatActivity activity, CategoryBlockStore categoryStore) {
        this.activity = activity;
        this.categoryStore = categoryStore;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        try {

            ImageView catImg = (ImageView) view.findViewById(R.id.cat_img);
            String stat;
            TextView cat_title = (TextView) view.findViewById(R.id.cat_name);

            // A null content description throws here and is caught below, so the tap changes
            // nothing. Any value other than "allowit", including "lockit", takes the unblock
            // branch.
            if (catImg.getContentDescription().equals("allowit")) {
                stat = "lockit";
                Toast.makeText(this.activity, cat_title.getText().toString() + " category is blocked.", Toast.LENGTH_SHORT).show();
                // The key is AppConfig.playlistKey plus the visible title, under "movieptable"; unblock must
                // build the same key to undo it.
                this.categoryStore.block(AppConfig.playlistKey + cat_title.getText().toString(), "movieptable");

                catImg.setBackgroundResource(R.drawable.lock_pic);
            } else {
                stat = "allowit";
                Toast.makeText(this.activity, cat_title.getText().toString() + " category is unblocked.", Toast.LENGTH_SHORT).show();
                this.categoryStore.unblock(AppConfig.playlistKey + cat_title.getText().toString(), "movieptable");

                catImg.setBackgroundResource(R.drawable.allow_pic);
            }
            // Set last, so if the store call throws, the marker keeps its old value and the next
            // tap repeats the same action.
            catImg.setContentDescription(stat);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
