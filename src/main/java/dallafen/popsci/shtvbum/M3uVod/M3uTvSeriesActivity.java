/*
 * Shows one level at a time in a shared area: choosing a group fills the poster grid, choosing a
 * poster swaps the grid for that series' episode list, and choosing an episode starts playback.
 * Two pairs of parallel vectors keep data and display aligned: series with seriesRows, and
 * episodes with episodeLabels. Because of this, a clicked position indexes the data vector
 * directly. The adapters are created once over these vectors, so every refill clears and re-adds
 * in place and then notifies. Subclasses change only the layout through layoutId, which onCreate
 * inflates before it looks up the views by id.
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
import models.SeriesGroup;

/**
 * Series of an M3U playlist on TV boxes and tablets: the series groups (SessionState
 * .seriesCategories), the series of the chosen group as posters, then the episodes of the chosen
 * series. Back from the episodes returns to the posters. An episode plays in
 * ExoTvSeriesPlayerActivity.
 */
public class M3uTvSeriesActivity extends AppCompatActivity {
    public TextView headerView;
    public ListView groupListView;
    public GridView seriesGrid;
    public ListView episodeListView;
    public Vector<LabelItem> groupLabels = new Vector<>();
    public LabelAdapter groupAdapter;
    /**
     * Holds the SeriesGroup behind each poster, at the same index as its row in seriesRows.
     */
    public Vector<SeriesGroup> series = new Vector<>();
    public Vector<ListEntry> seriesRows = new Vector<>();
    public MovieAdapter seriesAdapter;
    public Vector<ListEntry> episodes = new Vector<>();
    public Vector<LabelItem> episodeLabels = new Vector<>();
    public LabelAdapter episodeAdapter;
    /**
     * Name of the group on screen, kept so that Back from the episodes can restore the header.
     */
    public String currentGroup;

    /**
     * Overridden by the phone subclass; the returned layout must contain the four view ids that
     * onCreate looks up.
     */
    public int layoutId() {
        return R.layout.activity_m3u_tv_series;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        headerView = (TextView) findViewById(R.id.m3u_series_header);
        groupListView = (ListView) findViewById(R.id.m3u_series_group_list);
        seriesGrid = (GridView) findViewById(R.id.m3u_series_grid);
        episodeListView = (ListView) findViewById(R.id.m3u_series_episode_list);

        // One label per group, in the order of SessionState.seriesCategories, so a list position
        // is also an index into that list for showGroup.
        for (String group : SessionState.seriesCategories) {
            groupLabels.add(new LabelItem(group));
        }
        groupAdapter = new LabelAdapter(this, R.layout.vod_label_row, groupLabels);
        groupListView.setAdapter(groupAdapter);
        seriesAdapter = new MovieAdapter(this, R.layout.vod_movie_item, seriesRows);
        seriesGrid.setAdapter(seriesAdapter);
        episodeAdapter = new LabelAdapter(this, R.layout.vod_label_row, episodeLabels);
        episodeListView.setAdapter(episodeAdapter);

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }
        });
        seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the lookup in series, whose size always matches the grid's rows because
                // showGroup fills both together.
                if (position < series.size()) {
                    showEpisodes(series.get(position));
                }
            }
        });
        episodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < episodes.size()) {
                    playEpisode(episodes.get(position));
                }
            }
        });
        // With at least one group, the first group is shown at start, but focus still begins on
        // the group list.
        if (!SessionState.seriesCategories.isEmpty()) {
            showGroup(0);
        }
        groupListView.requestFocus();
    }

    /**
     * The series of the group, in playlist order, each shown as a poster row.
     */
    public void showGroup(int position) {
        // Errors, such as a position past the end of seriesCategories, are only printed.
        try {
            currentGroup = SessionState.seriesCategories.get(position);
            series.clear();
            seriesRows.clear();
            // Scans every series of the playlist and keeps those whose group equals the chosen
            // name exactly; a group with no match leaves an empty grid.
            for (SeriesGroup item : SeriesGroup.items) {
                if (item.group.equals(currentGroup)) {
                    series.add(item);
                    // The name is passed as both the first and second argument, and no address is
                    // given, because a series row opens its episodes rather than playing.
                    seriesRows.add(new ListEntry(item.name, item.name, item.logoUrl, null, item.group));
                }
            }
            headerView.setText(currentGroup);
            groupListView.setItemChecked(position, true);
            seriesAdapter.notifyDataSetChanged();
            episodeListView.setVisibility(View.GONE);
            seriesGrid.setVisibility(View.VISIBLE);
            seriesGrid.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEpisodes(SeriesGroup item) {
        try {
            episodes.clear();
            episodeLabels.clear();
            // Adds the entries to this screen's own vector, so clearing it for the next series
            // leaves item.episodes intact.
            episodes.addAll(item.episodes);
            for (ListEntry episode : episodes) {
                episodeLabels.add(new LabelItem(episode.title));
            }
            headerView.setText(item.name);
            episodeAdapter.notifyDataSetChanged();
            seriesGrid.setVisibility(View.GONE);
            episodeListView.setVisibility(View.VISIBLE);
            episodeListView.setSelection(0);
            // Focus moves to the episodes so the D-pad acts on them at once.
            episodeListView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playEpisode(ListEntry episode) {
        try {
            Log.d("M3uTvSeriesActivity", "playEpisode: " + episode.url);
            // The episode's address and title go to the player; a failure to start it is only
            // printed.
            ExoTvSeriesPlayerActivity.play(this, episode.url, episode.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the episode list and restores the posters and the group header; only
        // from the posters does it close the screen.
        if (episodeListView.getVisibility() == View.VISIBLE) {
            episodeListView.setVisibility(View.GONE);
            seriesGrid.setVisibility(View.VISIBLE);
            headerView.setText(currentGroup);
            seriesGrid.requestFocus();
            return;
        }
        super.onBackPressed();
    }
}
