/*
 * Builds the phone catch-up screen in two stages. When CatchupCategory.cache is empty it chains
 * two panel requests, categories and then streams, filling SessionState.catchupCategories and the
 * cache, and only after that calls showGroups; otherwise it lists the stored categories at once.
 * One screen swaps between the category list and the channel list by visibility, Back returns to
 * the categories, and a channel tap goes to CatchUpTvActivity.openGuide.
 */
package dallafen.popsci.shtvbum;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Vector;

import app.handlers.AppConfig;
import app.handlers.SessionState;
import app.livetv.CatchupCategory;
import app.ui.adapters.ChannelNameAdapter;
import app.ui.adapters.LabelAdapter;
import database.CategoryBlockStore;
import models.CatchupChannel;
import models.LabelItem;

/**
 * Catch-up on phones. HomeActivity opens it without loading first, so it asks the panel for the
 * live categories and streams itself (unless an earlier visit loaded them), keeps the channels
 * with an archive (tv_archive 1) by category, lists the categories, then a category's channels;
 * a channel opens its programmes by day in EpgListingsActivity, where a past programme plays.
 */
public class CatchUpMobileTvActivity extends AppCompatActivity {
    public TextView headerView;
    public TextView emptyView;
    public ProgressBar loadingView;
    public ListView categoryList;
    public ListView channelList;
    /**
     * The categories actually listed, index-aligned with groupLabels so that a row position picks
     * the same entry in both.
     */
    public Vector<CatchupCategory> groups = new Vector<>();
    public Vector<LabelItem> groupLabels = new Vector<>();
    public Vector<CatchupChannel> channels = new Vector<>();
    public LabelAdapter groupAdapter;
    public ChannelNameAdapter channelAdapter;
    /**
     * Holds the parameters of the most recent request, and each call to post replaces it.
     */
    public HashMap<String, String> requestParams;
    public String categoryName = "";
    /**
     * Set in onDestroy so that the categories listener does not start the streams request after
     * the screen has closed.
     */
    public boolean destroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_mobile_tv);
        headerView = (TextView) findViewById(R.id.catchup_mobile_header);
        emptyView = (TextView) findViewById(R.id.catchup_mobile_empty);
        loadingView = (ProgressBar) findViewById(R.id.catchup_mobile_loading);
        categoryList = (ListView) findViewById(R.id.catchup_mobile_cat_list);
        channelList = (ListView) findViewById(R.id.catchup_mobile_channel_list);

        groupAdapter = new LabelAdapter(this, R.layout.vod_label_row, groupLabels);
        categoryList.setAdapter(groupAdapter);
        channelAdapter = new ChannelNameAdapter(this, channels);
        channelList.setAdapter(channelAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes channels, which showGroup filled from the chosen category,
                // and categoryName is the one shown in the header.
                CatchUpTvActivity.openGuide(CatchUpMobileTvActivity.this, channels.get(position), categoryName);
            }
        });

        // The cache is static and outlives this activity, so once an earlier load has filled it
        // the categories are listed without any request.
        if (CatchupCategory.cache.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            post("get_live_categories", new CategoriesListener());
        } else {
            showGroups();
        }
    }

    // A form POST to the panel's player_api.php with the playlist's user and the given action.
    public void post(String action, Response.Listener<String> listener) {
        try {
            requestParams = TvSeriesOneActivity.panelParams(action);
            // A network failure hides the spinner and shows the empty message, and the given
            // listener is called only on success.
            TvSeriesOneActivity.post(this, AppConfig.panelUrl + AppConfig.playerApiPath, requestParams, listener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("CatchUpMobileTvActivity", "Volley error : " + error.getMessage());
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGroups() {
        // Both vectors are cleared before refilling, so repeated calls never duplicate rows.
        loadingView.setVisibility(View.GONE);
        groups.clear();
        groupLabels.clear();
        CatchUpTvActivity.listGroups(groups, groupLabels);
        groupAdapter.notifyDataSetChanged();
        // The list is empty when no category holds a channel, for example when no stream came back
        // with an archive.
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showGroup(int position) {
        try {
            CatchupCategory group = groups.get(position);
            // Kept so that a channel tap can pass the category name on to the guide.
            categoryName = group.categoryName;
            headerView.setText(categoryName);
            channels.clear();
            // The channels are copied, so clearing this vector later never empties the category's
            // own list.
            channels.addAll(group.channels);
            channelAdapter.notifyDataSetChanged();
            categoryList.setVisibility(View.GONE);
            channelList.setVisibility(View.VISIBLE);
            channelList.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While a category's channels are shown, Back returns to the category list and restores
        // the plain catch-up header instead of closing the screen.
        if (channelList.getVisibility() == View.VISIBLE) {
            channelList.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            headerView.setText(R.string.vod_catch_up);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * get_live_categories: the categories as HomeActivity's SaveCategoriesTask keeps them
     * (Favourite and History first, hidden categories left out), then asks for the streams.
     */
    public final class CategoriesListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            try {
                // catptable holds the hidden categories, keyed as playlistKey plus category name,
                // which is the same key the hide adapters check.
                Vector<String> saved = new CategoryBlockStore(CatchUpMobileTvActivity.this).listTable("catptable");
                // The shared list is cleared and started again with the two fixed entries, so
                // loading again never duplicates categories.
                SessionState.catchupCategories.clear();
                SessionState.catchupCategories.add(new CatchupCategory("Favourite", "Favourite", 1));
                SessionState.catchupCategories.add(new CatchupCategory("History", "History", 2));
                JSONArray root = new JSONArray(response);
                for (int i = 0; i < root.length(); i++) {
                    JSONObject jsonObject = root.getJSONObject(i);
                    CatchupCategory category = new CatchupCategory();
                    // category_id is the cache key, so an id that repeats in the reply replaces
                    // the earlier cache entry while both entries stay in the list.
                    category.name = jsonObject.getString("category_id");
                    category.categoryName = jsonObject.getString("category_name");
                    // Hidden categories go into neither the list nor the cache.
                    if (!saved.contains(AppConfig.playlistKey + category.categoryName)) {
                        SessionState.catchupCategories.add(category);
                        CatchupCategory.cache.put(category.name, category);
                    }
                }
                // The second request is sent only while the screen is still open; otherwise the
                // categories stay stored for the next visit.
                if (!destroyed) {
                    post("get_live_streams", new StreamsListener());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that is not a JSON array ends loading with the empty message, and the
                // streams are never requested.
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * get_live_streams: CatchupChannel.fromJson keeps each channel with an archive in its category.
     */
    public final class StreamsListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            try {
                JSONArray root = new JSONArray(response);
                for (int i = 0; i < root.length(); i++) {
                    // Each entry's position in the reply is passed with it, and entries handled
                    // before a parsing failure are kept.
                    CatchupChannel.fromJson(root.getJSONObject(i), i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the reply failed to parse, so the spinner always stops and whatever
            // channels were added are shown.
            showGroups();
        }
    }
}
