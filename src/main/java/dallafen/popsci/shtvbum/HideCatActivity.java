/*
 * Builds two name vectors. Each holds the categories the home lists still contain plus the blocked
 * ones read back from the store, and goes to a HideCategoryAdapter bound to its table. Row clicks
 * go to the per-table click listeners, and the two "all" boxes go to setAll. Store keys are
 * AppConfig.playlistKey followed by the category name, so every lookup here filters on and strips
 * that prefix, leaving other playlists' entries untouched.
 */
package dallafen.popsci.shtvbum;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Vector;

import app.handlers.AppConfig;
import app.handlers.HideMovieCategoryClickListener;
import app.handlers.HideSeriesCategoryClickListener;
import app.handlers.SessionState;
import app.ui.adapters.HideCategoryAdapter;
import database.CategoryBlockStore;
import models.MovieCategory;
import models.SeriesCategory;

/**
 * TV and tablet page for hiding categories: the movie and series categories as checkboxes
 * (checked = shown), each list headed by an "all" box. Blocked names go to "movieptable" and
 * "seriesptable", which HomeActivity leaves out when it loads the lists.
 */
public class HideCatActivity extends AppCompatActivity {

    public CheckBox allMoviesCheckBox;
    public CheckBox allSeriesCheckBox;
    public ListView movieCategoryList;
    public ListView seriesCategoryList;
    /**
     * Filled in onCreate before the adapters are built, since each adapter is handed these
     * vectors.
     */
    public Vector<String> movieCategories = new Vector<>();
    public Vector<String> seriesCategories = new Vector<>();
    public HideCategoryAdapter movieAdapter;
    public HideCategoryAdapter seriesAdapter;
    public CategoryBlockStore blockStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_cat);
        blockStore = new CategoryBlockStore(this);

        // Shown categories come from the lists HomeActivity loaded; the blocked ones were left
        // out of those, so their names are read back from the block store.
        movieCategories.clear();
        for (MovieCategory entry : SessionState.movieCategories) {
            movieCategories.add(entry.name);
        }
        // Blocked names are appended after the shown ones, so hidden categories sit at the end of
        // each list.
        addBlocked(blockStore, movieCategories, "movieptable");
        seriesCategories.clear();
        for (SeriesCategory entry : SessionState.seriesCategoryList) {
            seriesCategories.add(entry.name);
        }
        addBlocked(blockStore, seriesCategories, "seriesptable");

        allMoviesCheckBox = (CheckBox) findViewById(R.id.all_movies_checkbox);
        allSeriesCheckBox = (CheckBox) findViewById(R.id.all_series_checkbox);
        movieCategoryList = (ListView) findViewById(R.id.movie_cat_list);
        seriesCategoryList = (ListView) findViewById(R.id.series_cat_list);

        movieAdapter = new HideCategoryAdapter(this, movieCategories, blockStore, "movieptable");
        movieCategoryList.setAdapter(movieAdapter);
        movieCategoryList.setOnItemClickListener(new HideMovieCategoryClickListener(this, blockStore));
        seriesAdapter = new HideCategoryAdapter(this, seriesCategories, blockStore, "seriesptable");
        seriesCategoryList.setAdapter(seriesAdapter);
        seriesCategoryList.setOnItemClickListener(new HideSeriesCategoryClickListener(this, blockStore));

        // The box starts checked only when this playlist has no blocked key in the table; a single
        // blocked category leaves it unchecked.
        allMoviesCheckBox.setChecked(blockedCount("movieptable") == 0);
        allSeriesCheckBox.setChecked(blockedCount("seriesptable") == 0);
        allMoviesCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked() already holds the new state here, because a CheckBox toggles itself
                // before its click listener runs.
                setAll(movieCategories, "movieptable", allMoviesCheckBox.isChecked(), movieAdapter);
            }
        });
        allSeriesCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAll(seriesCategories, "seriesptable", allSeriesCheckBox.isChecked(), seriesAdapter);
            }
        });
    }

    /** Adds the names of this playlist's blocked categories of table that are not listed yet. */
    public static void addBlocked(CategoryBlockStore blockStore, Vector<String> names, String table) {
        try {
            for (String key : blockStore.listTable(table)) {
                // Example: with playlistKey "P1", key "P1Sports" yields "Sports", while "P2Sports"
                // belongs to another playlist and is skipped.
                if (key.startsWith(AppConfig.playlistKey)) {
                    String name = key.substring(AppConfig.playlistKey.length());
                    // Keeps a name that is both listed and blocked from appearing twice.
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts this playlist's keys in the table; if the store read fails, the count so far is
     * returned, which is 0 if it failed at once.
     */
    public int blockedCount(String table) {
        int count = 0;
        try {
            for (String key : blockStore.listTable(table)) {
                if (key.startsWith(AppConfig.playlistKey)) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /** The "all" box: checked shows every listed category, unchecked hides them all. */
    public void setAll(Vector<String> names, String table, boolean shown, HideCategoryAdapter adapter) {
        try {
            // Read once before the loop, so each name costs a contains test rather than a store
            // query.
            Vector<String> blocked = blockStore.listTable(table);
            for (String name : names) {
                String key = AppConfig.playlistKey + name;
                // Only names whose state differs are written: checking unblocks just the blocked
                // ones, and unchecking blocks just the shown ones.
                if (shown && blocked.contains(key)) {
                    blockStore.unblock(key, table);
                } else if (!shown && !blocked.contains(key)) {
                    blockStore.block(key, table);
                }
            }
            // Redraws the rows so every checkbox matches the store again.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
