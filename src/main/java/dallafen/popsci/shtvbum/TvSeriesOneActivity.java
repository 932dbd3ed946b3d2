/*
 * Runs the series drill-down on a screen where the category list is never hidden. onCreate opens
 * the first category at once. Moving the grid selection schedules a background picture, and a
 * click on a series posts get_series_info and shows its episodes in place of the grid. The class
 * also holds the static helpers both series screens share: panelParams builds the credentials
 * form, post sends it with Volley, episodeUrl builds a playable address and parseEpisodes turns a
 * reply into the episode and label vectors. handler and backgroundLoader delay the picture load,
 * and onDestroy removes any load still pending.
 */
package dallafen.popsci.shtvbum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import app.handlers.AppConfig;
import app.handlers.TvSeriesBackgroundLoader;
import app.ui.adapters.LabelAdapter;
import app.ui.adapters.MovieAdapter;
import models.LabelItem;
import models.ListEntry;
import models.SeriesCategory;
import models.VodEntry;

/**
 * Series of the panel on TV boxes and tablets: the series categories, the series of the chosen
 * category (the lists HomeActivity loaded, SeriesCategory.items) with the chosen series' picture as
 * background, and the episodes of a series (get_series_info), which play in
 * ExoTvSeriesPlayerActivity.
 */
public class TvSeriesOneActivity extends AppCompatActivity {
    public View backgroundView;
    public TextView headerView;
    public ListView categoryList;
    public GridView seriesGrid;
    public LinearLayout episodesPanel;
    public TextView plotView;
    public ListView episodesList;
    public Vector<SeriesCategory> categories = new Vector<>();
    public Vector<LabelItem> categoryLabels = new Vector<>();
    public Vector<VodEntry> series = new Vector<>();
    public Vector<ListEntry> seriesRows = new Vector<>();
    public Vector<ListEntry> episodes = new Vector<>();
    public Vector<LabelItem> episodeLabels = new Vector<>();
    public LabelAdapter categoryAdapter;
    public MovieAdapter seriesAdapter;
    public LabelAdapter episodeAdapter;
    public HashMap<String, String> requestParams;
    public VodEntry selectedSeries;
    public String categoryName = "";
    /**
     * One Runnable reused for every picture: showBackground changes its imageUrl and posts it
     * again, so at most one load is pending.
     */
    public TvSeriesBackgroundLoader backgroundLoader;
    /**
     * Bound to the thread that constructs the activity, so the background loader runs on that
     * thread.
     */
    public Handler handler = new Handler();

    /**
     * The playlist's user and the action: the form a request to the panel starts from.
     */
    public static HashMap<String, String> panelParams(String action) {
        // username and password are read from AppConfig at call time; callers add their own
        // fields, such as series_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        params.put("action", action);
        return params;
    }

    /**
     * A form POST of params to the panel's player_api.php (url), as HomeActivity sends its requests.
     */
    public static void post(Context context, String url, final HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A new request queue is made from the given context on every call.
        RequestQueue queue = Volley.newRequestQueue(context);
        Request<?> request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The copy is taken when Volley asks for the body, not when post is called, so a
                // change the caller makes to params before the request is sent is included.
                return new HashMap<>(params);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 10 000 ms timeout with one retry; under Volley's policy a multiplier of 1.0 doubles the
        // retry's timeout to 20 000 ms before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Caching is off, so each get_series_info reply is fetched again.
        request.setShouldCache(false);
        queue.add(request);
    }

    // Xtream episode address: <host>/series/<user>/<pass>/<episode id>.<container_extension>
    public static String episodeUrl(String episodeId, String extension) {
        // Example: episode id 123 with extension mkv ends in "/123.mkv", with the credentials in
        // the path as AppConfig holds them.
        return AppConfig.panelUrl + "/series/" + AppConfig.username + "/" + AppConfig.password + "/" + episodeId + "." + extension;
    }

    /**
     * Reads the episodes of a get_series_info reply ("episodes": season number -> list) into
     * episodes (what plays) and labels (what the list shows), season by season.
     */
    public static void parseEpisodes(String response, String seriesName, Vector<ListEntry> episodes, Vector<LabelItem> labels) {
        // Cleared before parsing: an unreadable reply leaves both vectors empty, and a failing
        // entry leaves only the episodes added before it.
        episodes.clear();
        labels.clear();
        try {
            JSONObject seasons = new JSONObject(response).getJSONObject("episodes");
            Iterator<String> keys = seasons.keys();
            while (keys.hasNext()) {
                String season = keys.next();
                JSONArray list = seasons.getJSONArray(season);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject episode = list.getJSONObject(i);
                    // Example: season "2", episode_num 5 and title Pilot give "S2 E5  Pilot"; a
                    // missing episode_num falls back to the 1-based position within the season.
                    String label = "S" + season + " E" + episode.optString("episode_num", String.valueOf(i + 1)) + "  " + episode.optString("title", "");
                    String image = "";
                    JSONObject info = episode.optJSONObject("info");
                    if (info != null) {
                        // The still picture is optional; an episode without info or movie_image
                        // gets an empty image.
                        image = info.optString("movie_image", "");
                    }
                    // getString("id") is required: an episode without an id throws and stops
                    // parsing for every later episode and season. The playback title is the series
                    // name, a space and the label, and the season key is passed as the last field;
                    // container_extension defaults to mp4.
                    episodes.add(new ListEntry(episode.getString("id"), seriesName + " " + label, image,
                            episodeUrl(episode.getString("id"), episode.optString("container_extension", "mp4")), season));
                    labels.add(new LabelItem(label));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_one);
        backgroundView = findViewById(R.id.series_background);
        headerView = (TextView) findViewById(R.id.series_header);
        categoryList = (ListView) findViewById(R.id.series_cat_list);
        seriesGrid = (GridView) findViewById(R.id.series_grid);
        episodesPanel = (LinearLayout) findViewById(R.id.series_episodes_panel);
        plotView = (TextView) findViewById(R.id.series_plot);
        episodesList = (ListView) findViewById(R.id.series_episodes_list);
        // Built before any listener can call showBackground, which uses it.
        backgroundLoader = new TvSeriesBackgroundLoader(this);

        categories.addAll(SeriesCategory.items);
        for (SeriesCategory category : categories) {
            categoryLabels.add(new LabelItem(category.name + " (" + category.series.size() + ")"));
        }
        categoryAdapter = new LabelAdapter(this, R.layout.vod_label_row, categoryLabels);
        categoryList.setAdapter(categoryAdapter);
        seriesAdapter = new MovieAdapter(this, R.layout.vod_movie_item, seriesRows);
        seriesGrid.setAdapter(seriesAdapter);
        episodeAdapter = new LabelAdapter(this, R.layout.vod_label_row, episodeLabels);
        episodesList.setAdapter(episodeAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
                // Focus moves to the grid, so the remote's next keys act on the series just shown.
                seriesGrid.requestFocus();
            }
        });
        seriesGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fires as the remote moves over the grid; showBackground delays the load so that
                // only the series stopped on loads.
                showBackground(series.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSeries(series.get(position));
            }
        });
        episodesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playEpisode(position);
            }
        });
        // Opens the first category at once so the grid is not empty; with no categories, only the
        // list takes focus.
        if (!categories.isEmpty()) {
            showCategory(0);
        }
        categoryList.requestFocus();
    }

    public void showCategory(int position) {
        try {
            // Checks the row of the chosen category in the list.
            categoryList.setItemChecked(position, true);
            SeriesCategory category = categories.get(position);
            categoryName = category.name;
            // The header is the localized Series label, " - " and the category name, the same text
            // onBackPressed puts back.
            headerView.setText(getResources().getString(R.string.vod_series) + " - " + category.name);
            series.clear();
            series.addAll(category.series);
            seriesRows.clear();
            for (VodEntry entry : series) {
                seriesRows.add(new ListEntry(entry.streamId, entry.title, entry.logo, "", category.name));
            }
            seriesAdapter.notifyDataSetChanged();
            // Hides the episodes in case a category is chosen while they are open, so the grid
            // always returns.
            episodesPanel.setVisibility(View.GONE);
            seriesGrid.setVisibility(View.VISIBLE);
            seriesGrid.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The picture loads a moment after the choice, so moving quickly over the grid loads only
    // the series stopped on.
    public void showBackground(VodEntry entry) {
        // Example: moving over three series within 400 ms removes the earlier post each time, so
        // only the third logo loads, 400 ms after the last move.
        handler.removeCallbacks(backgroundLoader);
        backgroundLoader.imageUrl = entry.logo;
        handler.postDelayed(backgroundLoader, 400);
    }

    public void openSeries(VodEntry entry) {
        try {
            selectedSeries = entry;
            // Scheduled again on click, so a series reached without a selection event still gets
            // its picture.
            showBackground(entry);
            // Header and plot change before the reply arrives, so after an error or an empty reply
            // they keep this series' title and plot while the grid stays in view.
            headerView.setText(entry.title);
            plotView.setText(entry.plot);
            requestParams = panelParams("get_series_info");
            requestParams.put("series_id", entry.streamId);
            post(this, AppConfig.panelUrl + AppConfig.playerApiPath, requestParams, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    showEpisodes(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error only logs and shows the same no-episodes toast as an empty reply;
                    // nothing retries beyond Volley's own policy.
                    Log.d("TvSeriesOneActivity", "Volley error : " + error.getMessage());
                    Toast.makeText(TvSeriesOneActivity.this, getResources().getString(R.string.vod_no_episodes), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEpisodes(String response) {
        try {
            // parseEpisodes clears both vectors first; the adapter is notified before the empty
            // check so the previous series' rows never stay listed.
            parseEpisodes(response, selectedSeries.title, episodes, episodeLabels);
            episodeAdapter.notifyDataSetChanged();
            if (episodes.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.vod_no_episodes), Toast.LENGTH_SHORT).show();
                return;
            }
            seriesGrid.setVisibility(View.GONE);
            episodesPanel.setVisibility(View.VISIBLE);
            episodesList.setSelection(0);
            // Focus follows to the list so the remote lands on the first episode.
            episodesList.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playEpisode(int position) {
        try {
            ListEntry episode = episodes.get(position);
            ExoTvSeriesPlayerActivity.play(this, episode.url, episode.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the episodes returns to the grid with its header; from anywhere else it leaves
        // the activity, since the category list is never hidden.
        if (episodesPanel.getVisibility() == View.VISIBLE) {
            episodesPanel.setVisibility(View.GONE);
            seriesGrid.setVisibility(View.VISIBLE);
            seriesGrid.requestFocus();
            headerView.setText(getResources().getString(R.string.vod_series) + " - " + categoryName);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Removes any pending picture load so it cannot run after the activity is gone.
        handler.removeCallbacks(backgroundLoader);
        super.onDestroy();
    }
}
