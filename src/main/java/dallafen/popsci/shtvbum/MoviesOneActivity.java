/*
 * Keeps categories and posters side by side: a category click rebuilds the grid and moves focus to
 * it, and a poster click opens the details screen. movies and movieRows are filled together in the
 * same order, so a grid position indexes movies directly.
 */
package dallafen.popsci.shtvbum;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Vector;

import app.ui.adapters.LabelAdapter;
import app.ui.adapters.MovieAdapter;
import models.LabelItem;
import models.ListEntry;
import models.MovieCategory;
import models.VodEntry;

/**
 * Movies of the panel on TV boxes and tablets: the movie categories on the left, the movies of the
 * chosen category as posters on the right. The lists are the ones HomeActivity loaded before
 * opening this screen (MovieCategory.items).
 */
public class MoviesOneActivity extends AppCompatActivity {
    // Used by FetchMoviesTask, MoviesRequest and MoviesResponseListener.
    public boolean fetchCancelled = false;
    public String encodedUrl = "";
    public String urlKey = "";
    public HashMap<String, String> requestParams;

    public TextView headerView;
    public ListView categoryList;
    public GridView moviesGrid;
    public Vector<MovieCategory> categories = new Vector<>();
    public Vector<LabelItem> categoryLabels = new Vector<>();
    public Vector<VodEntry> movies = new Vector<>();
    public Vector<ListEntry> movieRows = new Vector<>();
    public LabelAdapter categoryAdapter;
    public MovieAdapter movieAdapter;
    /**
     * Stays -1 until showCategory runs; until then openMovie passes an empty category name.
     */
    public int selectedCategory = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_one);
        headerView = (TextView) findViewById(R.id.movies_header);
        categoryList = (ListView) findViewById(R.id.movies_cat_list);
        moviesGrid = (GridView) findViewById(R.id.movies_grid);

        // Categories are copied once at creation, and each label shows the name and the movie
        // count, for example "Drama (5)".
        categories.addAll(MovieCategory.items);
        for (MovieCategory category : categories) {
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
                // Focus moves to the grid only on a click, not when the first category is filled
                // at start.
                moviesGrid.requestFocus();
            }
        });
        moviesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMovie(position);
            }
        });
        // The first category is filled at start without moving focus, so focus stays on the
        // category list.
        if (!categories.isEmpty()) {
            showCategory(0);
        }
        categoryList.requestFocus();
    }

    public void showCategory(int position) {
        try {
            selectedCategory = position;
            categoryList.setItemChecked(position, true);
            MovieCategory category = categories.get(position);
            // The header joins the vod_movies string, " - " and the category name.
            headerView.setText(getResources().getString(R.string.vod_movies) + " - " + category.name);
            movies.clear();
            // Unlike the phone screen, no sort preference is applied here; the category's own
            // order is shown.
            movies.addAll(category.movies);
            movieRows.clear();
            for (VodEntry movie : movies) {
                // Rows are built in the same order as movies, which lets openMovie index movies by
                // grid position.
                movieRows.add(new ListEntry(movie.streamId, movie.title, movie.logo, MoviesOneSingleActivity.streamUrl(movie), category.name));
            }
            movieAdapter.notifyDataSetChanged();
            moviesGrid.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openMovie(int position) {
        try {
            // The category name goes to the details screen and is an empty string when no category
            // is chosen; a position past the end throws and is only printed.
            MoviesOneSingleActivity.open(this, movies.get(position), selectedCategory >= 0 ? categories.get(selectedCategory).name : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Watch progress may have changed in the player.
        if (movieAdapter != null) {
            movieAdapter.notifyDataSetChanged();
        }
    }
}
