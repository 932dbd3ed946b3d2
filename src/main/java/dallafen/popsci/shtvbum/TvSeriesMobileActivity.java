/*
 * Runs a three-step drill-down within one layout. onCreate fills the category list from
 * SeriesCategory.items. A click on a category copies its series into series and seriesRows for the
 * grid. A click on a series posts get_series_info, and showEpisodes fills episodes and
 * episodeLabels from the reply. Only one of categoryList, seriesGrid and episodesPanel is shown at
 * a time, and onBackPressed walks back through them in reverse order. Building and posting the
 * request, parsing the episodes and forming the URLs all come from TvSeriesOneActivity's static
 * helpers, so changing those changes this screen too.
 */
package dallafen.popsci.shtvbum;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Vector;

import app.handlers.AppConfig;
import app.handlers.TvSeriesErrorListener;
import app.ui.adapters.LabelAdapter;
import app.ui.adapters.MovieAdapter;
import models.LabelItem;
import models.ListEntry;
import models.SeriesCategory;
import models.VodEntry;

/**
 * Series of the panel on phones: the series categories, then the series of the chosen category
 * (the lists HomeActivity loaded, SeriesCategory.items), then the episodes of a series
 * (get_series_info), which play in ExoTvSeriesPlayerActivity.
 */
public class TvSeriesMobileActivity extends AppCompatActivity {
    public TextView headerView;
    public ListView categoryList;
    public GridView seriesGrid;
    public LinearLayout episodesPanel;
    public TextView plotView;
    public ListView episodesList;
    public Vector<SeriesCategory> categories = new Vector<>();
    public Vector<LabelItem> categoryLabels = new Vector<>();
    /**
     * series and seriesRows are filled together and in the same order, so a grid position indexes
     * both; series keeps the VodEntry the click handlers need.
     */
    public Vector<VodEntry> series = new Vector<>();
    public Vector<ListEntry> seriesRows = new Vector<>();
    /**
     * episodes and episodeLabels are filled pairwise by parseEpisodes, so a list row's position
     * indexes the ListEntry that plays.
     */
    public Vector<ListEntry> episodes = new Vector<>();
    public Vector<LabelItem> episodeLabels = new Vector<>();
    public LabelAdapter categoryAdapter;
    public MovieAdapter seriesAdapter;
    public LabelAdapter episodeAdapter;
    public HashMap<String, String> requestParams;
    public VodEntry selectedSeries;
    /**
     * Name of the category last shown, put back into the header when Back leaves the episodes.
     */
    public String categoryName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_mobile);
        headerView = (TextView) findViewById(R.id.series_mobile_header);
        categoryList = (ListView) findViewById(R.id.series_mobile_cat_list);
        seriesGrid = (GridView) findViewById(R.id.series_mobile_grid);
        episodesPanel = (LinearLayout) findViewById(R.id.series_mobile_episodes_panel);
        plotView = (TextView) findViewById(R.id.series_mobile_plot);
        episodesList = (ListView) findViewById(R.id.series_mobile_episodes_list);

        // A snapshot taken once: later changes to SeriesCategory.items do not reach this screen
        // until it is created again.
        categories.addAll(SeriesCategory.items);
        for (SeriesCategory category : categories) {
            // Row text is the name followed by the series count, e.g. "Drama (12)" for a category
            // with 12 series.
            categoryLabels.add(new LabelItem(category.name + " (" + category.series.size() + ")"));
        }
        categoryAdapter = new LabelAdapter(this, R.layout.vod_label_row, categoryLabels);
        categoryList.setAdapter(categoryAdapter);
        // showCategory refills this same seriesRows vector and then notifies the adapter.
        seriesAdapter = new MovieAdapter(this, R.layout.vod_movie_item, seriesRows);
        seriesGrid.setAdapter(seriesAdapter);
        episodeAdapter = new LabelAdapter(this, R.layout.vod_label_row, episodeLabels);
        episodesList.setAdapter(episodeAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
            }
        });
        seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // series.get(position) relies on series and seriesRows having the same order.
                openSeries(series.get(position));
            }
        });
        episodesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playEpisode(position);
            }
        });
    }

    /**
     * Fills the grid from the category at position and switches from the list to the grid; the
     * header shows only the category name, without the Series prefix the other series screen uses.
     */
    public void showCategory(int position) {
        try {
            SeriesCategory category = categories.get(position);
            categoryName = category.name;
            headerView.setText(category.name);
            series.clear();
            series.addAll(category.series);
            seriesRows.clear();
            for (VodEntry entry : series) {
                // Rows carry an empty URL; an episode's address is built only later, from the
                // series info reply.
                seriesRows.add(new ListEntry(entry.streamId, entry.title, entry.logo, "", category.name));
            }
            seriesAdapter.notifyDataSetChanged();
            categoryList.setVisibility(View.GONE);
            seriesGrid.setVisibility(View.VISIBLE);
            seriesGrid.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSeries(VodEntry entry) {
        try {
            // Set before posting because showEpisodes reads its title and plot when the reply
            // arrives.
            selectedSeries = entry;
            requestParams = TvSeriesOneActivity.panelParams("get_series_info");
            // The series is identified by the entry's streamId; the reply goes to showEpisodes and
            // an error goes to TvSeriesErrorListener, with the grid staying in view meanwhile.
            requestParams.put("series_id", entry.streamId);
            TvSeriesOneActivity.post(this, AppConfig.panelUrl + AppConfig.playerApiPath, requestParams, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    showEpisodes(response);
                }
            }, new TvSeriesErrorListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEpisodes(String response) {
        try {
            // parseEpisodes clears both vectors first, so an empty or unreadable reply leaves them
            // empty and takes the toast path; the adapter is notified before the check so the
            // previous series' rows do not stay listed.
            TvSeriesOneActivity.parseEpisodes(response, selectedSeries.title, episodes, episodeLabels);
            episodeAdapter.notifyDataSetChanged();
            if (episodes.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.vod_no_episodes), Toast.LENGTH_SHORT).show();
                return;
            }
            // The view switches only here, so a failed lookup keeps the grid and the category
            // header.
            headerView.setText(selectedSeries.title);
            plotView.setText(selectedSeries.plot);
            seriesGrid.setVisibility(View.GONE);
            episodesPanel.setVisibility(View.VISIBLE);
            episodesList.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playEpisode(int position) {
        try {
            // position indexes episodes because episodeLabels was filled in the same order; the
            // URL and title go to ExoTvSeriesPlayerActivity.play.
            ListEntry episode = episodes.get(position);
            ExoTvSeriesPlayerActivity.play(this, episode.url, episode.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps from the episodes to the grid, then from the grid to the category list, and
        // leaves the activity only from the list.
        if (episodesPanel.getVisibility() == View.VISIBLE) {
            episodesPanel.setVisibility(View.GONE);
            seriesGrid.setVisibility(View.VISIBLE);
            headerView.setText(categoryName);
            return;
        }
        if (seriesGrid.getVisibility() == View.VISIBLE) {
            seriesGrid.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            headerView.setText(R.string.vod_series);
            return;
        }
        super.onBackPressed();
    }
}
