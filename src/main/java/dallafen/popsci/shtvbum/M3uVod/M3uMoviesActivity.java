/*
 * Fills the group list from the keys of SessionState.m3uMovieGroups, shows the first group's
 * movies on start, and swaps the grid contents when another group is clicked. A movie click opens
 * ExoTvSeriesPlayerActivity with the entry's address and title. The groups vector and the label
 * list are built in one loop, so row n of the list and groups.get(n) always name the same group.
 */
package dallafen.popsci.shtvbum.M3uVod;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Vector;

import app.handlers.SessionState;
import app.ui.adapters.LabelAdapter;
import app.ui.adapters.MovieAdapter;
import dallafen.popsci.shtvbum.ExoTvSeriesPlayerActivity;
import dallafen.popsci.shtvbum.R;
import models.LabelItem;
import models.ListEntry;

/**
 * Movies of an M3U playlist on TV boxes and tablets: the playlist's movie groups
 * (SessionState.m3uMovieGroups, in playlist order) and the posters of the chosen group. A movie
 * plays in ExoTvSeriesPlayerActivity.
 */
public class M3uMoviesActivity extends AppCompatActivity {
    public TextView headerView;
    public ListView groupListView;
    public GridView moviesGrid;
    /**
     * A copy of the map's key order; a position from the group list indexes into it.
     */
    public Vector<String> groups = new Vector<>();
    public Vector<LabelItem> groupLabels = new Vector<>();
    public LabelAdapter groupAdapter;
    /**
     * The same vector the MovieAdapter was given; showGroup refills it in place and notifies the
     * adapter rather than replacing it.
     */
    public Vector<ListEntry> movies = new Vector<>();
    public MovieAdapter movieAdapter;

    /**
     * Any layout returned here must carry the three m3u_movies ids that onCreate looks up.
     */
    public int layoutId() {
        return R.layout.activity_m3u_movies;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        headerView = (TextView) findViewById(R.id.m3u_movies_header);
        groupListView = (ListView) findViewById(R.id.m3u_movies_group_list);
        moviesGrid = (GridView) findViewById(R.id.m3u_movies_grid);

        groups.addAll(SessionState.m3uMovieGroups.keySet());
        for (String group : groups) {
            groupLabels.add(new LabelItem(group));
        }
        groupAdapter = new LabelAdapter(this, R.layout.vod_label_row, groupLabels);
        groupListView.setAdapter(groupAdapter);
        movieAdapter = new MovieAdapter(this, R.layout.vod_movie_item, movies);
        moviesGrid.setAdapter(movieAdapter);

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }
        });
        moviesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < movies.size()) {
                    playMovie(movies.get(position));
                }
            }
        });
        // With no movie groups, the grid stays empty and no row is checked.
        if (!groups.isEmpty()) {
            showGroup(0);
        }
        groupListView.requestFocus();
    }

    public void showGroup(int position) {
        try {
            movies.clear();
            // Example: clicking row 2 loads the entries of groups.get(2) and sets the header to
            // that group's name.
            movies.addAll(SessionState.m3uMovieGroups.get(groups.get(position)));
            headerView.setText(groups.get(position));
            groupListView.setItemChecked(position, true);
            movieAdapter.notifyDataSetChanged();
            moviesGrid.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playMovie(ListEntry movie) {
        try {
            Log.d("M3uMoviesActivity", "playMovie: " + movie.url);
            // The title is also the key under which the player stores and reads back watch
            // progress, so the same title resumes where it was left.
            ExoTvSeriesPlayerActivity.play(this, movie.url, movie.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
