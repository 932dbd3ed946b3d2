/*
 * On a phone the category list and the poster grid take turns on screen: choosing a category hides
 * the list and fills the grid, and Back reverses that. sortMovies is the only place that rebuilds
 * the grid. It runs when a category is chosen and, through reloadSorted, after the sort dialog
 * stores a new choice. movies keeps the VodEntry objects and movieRows keeps the displayed rows.
 * The two share the same order except under A-Z sorting. selectedCategory stays -1 until a
 * category is opened, and this guards against re-sorting before then.
 */
package dallafen.popsci.shtvbum;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import app.handlers.ByTitleComparator;
import app.handlers.SortAscendingClickListener;
import app.handlers.SortDefaultClickListener;
import app.handlers.SortLatestClickListener;
import app.handlers.SortDescendingClickListener;
import app.handlers.DescendingTitleComparator;
import app.ui.adapters.LabelAdapter;
import app.ui.adapters.MovieAdapter;
import models.LabelItem;
import models.ListEntry;
import models.MovieCategory;
import models.VodEntry;

/**
 * Movies of the panel on phones: the movie categories, then the posters of the chosen category in
 * the order chosen in the sort dialog (stored in "stb_sort_Pref"). The lists are the ones
 * HomeActivity loaded before opening this screen (MovieCategory.items).
 */
public class MoviesMobileActivity extends AppCompatActivity {
    public TextView headerView;
    public Button sortButton;
    public ListView categoryList;
    public GridView moviesGrid;
    public Vector<MovieCategory> categories = new Vector<>();
    public Vector<LabelItem> categoryLabels = new Vector<>();
    public Vector<VodEntry> movies = new Vector<>();
    public Vector<ListEntry> movieRows = new Vector<>();
    public LabelAdapter categoryAdapter;
    public MovieAdapter movieAdapter;
    public int selectedCategory = -1;
    /**
     * The dialog now or last shown, kept so that reloadSorted can dismiss it; each press of the
     * sort button builds a new one.
     */
    public Dialog sortDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_mobile);
        headerView = (TextView) findViewById(R.id.movies_mobile_header);
        sortButton = (Button) findViewById(R.id.movies_mobile_sort);
        categoryList = (ListView) findViewById(R.id.movies_mobile_cat_list);
        moviesGrid = (GridView) findViewById(R.id.movies_mobile_grid);

        // The categories are copied into this screen's vector once, so later changes to
        // MovieCategory.items are not seen until the screen is recreated.
        categories.addAll(MovieCategory.items);
        for (MovieCategory category : categories) {
            // Labels read "name (count)"; for example, a category with 12 movies shows as "Action
            // (12)".
            categoryLabels.add(new LabelItem(category.name + " (" + category.movies.size() + ")"));
        }
        categoryAdapter = new LabelAdapter(this, R.layout.vod_label_row, categoryLabels);
        categoryList.setAdapter(categoryAdapter);
        movieAdapter = new MovieAdapter(this, R.layout.vod_movie_item, movieRows);
        moviesGrid.setAdapter(movieAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
            }
        });
        moviesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMovie(position);
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
    }

    public void showCategory(int position) {
        try {
            selectedCategory = position;
            headerView.setText(categories.get(position).name);
            // The stored order is read again on every category change, so the grid always follows
            // the current preference.
            sortMovies();
            categoryList.setVisibility(View.GONE);
            moviesGrid.setVisibility(View.VISIBLE);
            moviesGrid.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the grid with the chosen category's movies in the stored order.
    public void sortMovies() {
        MovieCategory category = categories.get(selectedCategory);
        // A missing preference reads as "stb_sort_default"; that value and any value not tested
        // below keep the category's own order.
        String sort = getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).getString("stb_sort_Pref_name", "stb_sort_default");
        movies.clear();
        movies.addAll(category.movies);
        if (sort.equals("stb_sort_latest")) {
            // The newest-first and Z-A sorts reorder the VodEntry list before the rows are built,
            // so rows and movies keep the same order.
            Collections.sort(movies, new LatestAddedComparator());
        } else if (sort.equals("stb_sort_descending")) {
            Collections.sort(movies, new DescendingTitleComparator());
        }
        movieRows.clear();
        for (VodEntry movie : movies) {
            // Each row also carries the movie's stream address and the category name.
            movieRows.add(new ListEntry(movie.streamId, movie.title, movie.logo, MoviesOneSingleActivity.streamUrl(movie), category.name));
        }
        if (sort.equals("stb_sort_ascending")) {
            // A-Z instead sorts the built rows with ByTitleComparator, so movies stays in category
            // order.
            Collections.sort(movieRows, new ByTitleComparator());
        }
        movieAdapter.notifyDataSetChanged();
    }

    // Called by the sort dialog's listeners once the new order is stored.
    public static void reloadSorted(MoviesMobileActivity activity) {
        try {
            // Only a dialog that is showing is dismissed; a null one, before the button was ever
            // pressed, is skipped.
            if (activity.sortDialog != null && activity.sortDialog.isShowing()) {
                activity.sortDialog.dismiss();
            }
            // Before any category is opened there is no grid to refill, so only the stored value
            // changes.
            if (activity.selectedCategory >= 0) {
                activity.sortMovies();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSortDialog() {
        try {
            sortDialog = new Dialog(this);
            sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sortDialog.setContentView(R.layout.vod_sort_dialog);
            CheckBox defaultBox = (CheckBox) sortDialog.findViewById(R.id.sort_default_check);
            CheckBox latestBox = (CheckBox) sortDialog.findViewById(R.id.sort_latest_check);
            CheckBox ascendingBox = (CheckBox) sortDialog.findViewById(R.id.sort_ascending_check);
            CheckBox descendingBox = (CheckBox) sortDialog.findViewById(R.id.sort_descending_check);
            String sort = getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).getString("stb_sort_Pref_name", "stb_sort_default");
            // Exactly one box starts checked when the stored value is one of the four names; an
            // unknown value leaves all four unchecked.
            defaultBox.setChecked(sort.equals("stb_sort_default"));
            latestBox.setChecked(sort.equals("stb_sort_latest"));
            ascendingBox.setChecked(sort.equals("stb_sort_ascending"));
            descendingBox.setChecked(sort.equals("stb_sort_descending"));
            // Every listener gets the same four boxes in the same order: default, latest,
            // ascending, descending.
            defaultBox.setOnClickListener(new SortDefaultClickListener(this, defaultBox, latestBox, ascendingBox, descendingBox));
            latestBox.setOnClickListener(new SortLatestClickListener(this, defaultBox, latestBox, ascendingBox, descendingBox));
            ascendingBox.setOnClickListener(new SortAscendingClickListener(this, defaultBox, latestBox, ascendingBox, descendingBox));
            descendingBox.setOnClickListener(new SortDescendingClickListener(this, defaultBox, latestBox, ascendingBox, descendingBox));
            sortDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openMovie(int position) {
        try {
            // The grid's rows may be in another order than movies (A-Z sorts the rows), so the
            // movie is found by its id.
            String streamId = movieRows.get(position).id;
            // A linear scan over the category's movies; if no id matches, nothing opens.
            for (VodEntry movie : movies) {
                if (movie.streamId.equals(streamId)) {
                    MoviesOneSingleActivity.open(this, movie, categories.get(selectedCategory).name);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the posters shows the category list again with the plain movies header; from
        // the list, Back closes the screen.
        if (moviesGrid.getVisibility() == View.VISIBLE) {
            moviesGrid.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            headerView.setText(R.string.vod_movies);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Watch progress may have changed in the player.
        if (movieAdapter != null) {
            movieAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Newest first by "added" (Unix time); an unreadable time compares as equal.
     */
    public static final class LatestAddedComparator implements Comparator<VodEntry> {
        @Override
        public int compare(VodEntry first, VodEntry second) {
            try {
                // The arguments are reversed to put the newest first: with first.added "100" and
                // second.added "200", Long.compare(200, 100) is positive, so the later movie sorts
                // ahead.
                return Long.compare(Long.parseLong(second.added), Long.parseLong(first.added));
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
