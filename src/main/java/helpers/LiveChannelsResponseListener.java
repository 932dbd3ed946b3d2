/*
 * Volley success callback for the phone preload. It resets the shared session lists, recreates one
 * ChannelCategory per stored live category, then parses the JSON array reply and keeps each stream
 * whose category is known. The lists it fills are static, so the order of steps matters: clearAll,
 * then the categories, then the streams.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;

import app.handlers.Channels;
import app.handlers.SessionState;
import dallafen.popsci.shtvbum.HomeActivity;
import models.Channel;
import models.ChannelCategory;
import models.LiveCategoryEntry;

/**
 * Phone preload: builds the phone player's categories from the live categories loaded before
 * (SessionState.liveCategories, hidden ones left out) and files the live streams
 * (get_live_streams) under them; Channels.all lists every filed channel.
 */
public final class LiveChannelsResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public LiveChannelsResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            SessionState.clearAll();
            for (LiveCategoryEntry entry : SessionState.liveCategories) {
                SessionState.categories.add(new ChannelCategory(entry.categoryId, entry.categoryName));
            }
            JSONArray root = new JSONArray(response);
            for (int i = 0; i < root.length(); i++) {
                Channel channel = Channel.fromJson(root.getJSONObject(i));
                // A stream is kept only when its categoryId is a key of ChannelCategory.byId;
                // streams of any other category are dropped silently.
                if (ChannelCategory.byId.containsKey(channel.categoryId)) {
                    Channels.all.add(channel);
                }
            }
            Log.d("LiveChannelsResponseListener", "onResponse: " + Channels.all.size() + " channels in " + SessionState.categories.size() + " categories");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the indicator is hidden even when the reply is not a JSON
        // array; channels read before such a failure stay in Channels.all.
        activity.hideConnecting();
    }
}
