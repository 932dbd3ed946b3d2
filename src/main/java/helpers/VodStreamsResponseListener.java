/*
 * Handles the panel's movie list response. It empties the movies of every category in
 * SessionState.movieCategories, parses each JSON entry with VodEntry.fromJson and files it under
 * the category whose id matches. It then rebuilds MovieCategory.items from the categories that
 * ended up non-empty, keeping the SessionState order. The HomeActivity's connecting indicator is
 * hidden on success and on failure, and the movies screen opens only when at least one category
 * holds a movie.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;

import java.util.HashMap;

import app.handlers.SessionState;
import dallafen.popsci.shtvbum.HomeActivity;
import models.MovieCategory;
import models.VodEntry;

/**
 * Reads the movies (get_vod_streams) into the movie categories loaded before (SessionState.movieCategories;
 * movies of hidden categories are left out), lists the categories that hold movies in
 * MovieCategory.items and opens the movies screen.
 */
public final class VodStreamsResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public VodStreamsResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Built fresh from the current category list, so a movie whose category_id matches
            // none of them, an empty id included, is dropped rather than filed.
            HashMap<String, MovieCategory> categoriesById = new HashMap<>();
            for (MovieCategory category : SessionState.movieCategories) {
                // Clearing first keeps a repeated load from doubling the movies already filed.
                category.movies.clear();
                categoriesById.put(category.id, category);
            }
            JSONArray root = new JSONArray(response);
            for (int i = 0; i < root.length(); i++) {
                VodEntry movie = VodEntry.fromJson(root.getJSONObject(i));
                MovieCategory category = categoriesById.get(movie.categoryId);
                if (category != null) {
                    category.movies.add(movie);
                }
            }
            MovieCategory.items.clear();
            for (MovieCategory category : SessionState.movieCategories) {
                if (!category.movies.isEmpty()) {
                    MovieCategory.items.add(category);
                }
            }
            Log.d("VodStreamsResponseListener", "onResponse: " + root.length() + " movies in " + MovieCategory.items.size() + " categories");
            activity.hideConnecting();
            // With no movie in any category the listener stays on the current screen.
            if (!MovieCategory.items.isEmpty()) {
                activity.openMoviesList();
            }
        } catch (Exception e) {
            activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
