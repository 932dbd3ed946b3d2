/*
 * Builds the movie category names the same way as HideCatActivity, reusing its addBlocked. It
 * gives them to a HideMobileCategoryAdapter bound to "movieptable", and row taps go to
 * CategoryBlockClickListener.
 */
package dallafen.popsci.shtvbum;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Vector;

import app.handlers.CategoryBlockClickListener;
import app.handlers.SessionState;
import app.ui.adapters.HideMobileCategoryAdapter;
import database.CategoryBlockStore;
import models.MovieCategory;

/**
 * Phone page for hiding movie categories: one row a category with a lock/allow icon; a tap
 * toggles its key in "movieptable", which HomeActivity leaves out when it loads the movies.
 */
public class HideMobileCatActivity extends AppCompatActivity {

    public ListView categoryList;
    public Vector<String> categories = new Vector<>();
    public HideMobileCategoryAdapter adapter;
    public CategoryBlockStore blockStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_mobile_cat);
        blockStore = new CategoryBlockStore(this);

        // Shown categories come from the list HomeActivity loaded; the blocked ones were left
        // out of it, so their names are read back from the block store.
        categories.clear();
        for (MovieCategory entry : SessionState.movieCategories) {
            categories.add(entry.name);
        }
        // Blocked names follow the shown ones, so locked rows end up at the bottom of the list.
        HideCatActivity.addBlocked(blockStore, categories, "movieptable");

        categoryList = (ListView) findViewById(R.id.mobile_cat_list);
        adapter = new HideMobileCategoryAdapter(this, categories, blockStore, "movieptable");
        categoryList.setAdapter(adapter);
        // The adapter and the listener are given the same blockStore instance, so both work
        // against one store.
        categoryList.setOnItemClickListener(new CategoryBlockClickListener(this, blockStore));
    }
}
