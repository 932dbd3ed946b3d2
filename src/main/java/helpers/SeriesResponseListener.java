/*
 * Volley success callback for the series request. It indexes the stored series categories by id,
 * parses the JSON array reply and files each series under its category, then rebuilds
 * SeriesCategory.items from the categories that received any. The indicator is hidden before the
 * series screen opens, and the screen opens only when there is something to show.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;

import java.util.HashMap;

import app.handlers.SessionState;
import dallafen.popsci.shtvbum.HomeActivity;
import models.SeriesCategory;
import models.VodEntry;

/**
 * Reads the series (get_series) into the series categories loaded before
 * (SessionState.seriesCategoryList; series of hidden categories are left out), lists the categories that
 * hold series in SeriesCategory.items and opens the series screen.
 */
public final class SeriesResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public SeriesResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            HashMap<String, SeriesCategory> categoriesById = new HashMap<>();
            for (SeriesCategory category : SessionState.seriesCategoryList) {
                // Each category is emptied first, so a repeated reply replaces its series instead
                // of appending; with duplicate ids the later category wins and the earlier one
                // stays empty.
                category.series.clear();
                categoriesById.put(category.id, category);
            }
            JSONArray root = new JSONArray(response);
            for (int i = 0; i < root.length(); i++) {
                VodEntry series = VodEntry.fromJson(root.getJSONObject(i));
                SeriesCategory category = categoriesById.get(series.categoryId);
                // Series whose categoryId matches no stored category, a null id included, are
                // dropped.
                if (category != null) {
                    category.series.add(series);
                }
            }
            SeriesCategory.items.clear();
            for (SeriesCategory category : SessionState.seriesCategoryList) {
                if (!category.series.isEmpty()) {
                    // The categories keep their seriesCategoryList order.
                    SeriesCategory.items.add(category);
                }
            }
            Log.d("SeriesResponseListener", "onResponse: " + root.length() + " series in " + SeriesCategory.items.size() + " categories");
            activity.hideConnecting();
            if (!SeriesCategory.items.isEmpty()) {
                activity.openSeriesList();
            }
        } catch (Exception e) {
            // On any failure, such as a reply that is not a JSON array, the indicator is still
            // hidden and nothing is opened.
            activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
