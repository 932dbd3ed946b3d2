package helpers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;

import java.util.HashMap;

import app.handlers.SessionState;
import dallafen.popsci.shtvbum.HomeActivity;
import models.MovieEntry;
import models.VodEntry;

/**
 * Reads the movies (get_vod_streams) into the movie categories loaded before (SessionState.movies;
 * movies of hidden categories are left out), lists the categories that hold movies in
 * MovieEntry.items and opens the movies screen.
 */
public final class VodStreamsResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public VodStreamsResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            HashMap<String, MovieEntry> categoriesById = new HashMap<>();
            for (MovieEntry category : SessionState.movies) {
                category.movies.clear();
                categoriesById.put(category.id, category);
            }
            JSONArray root = new JSONArray(response);
            for (int i = 0; i < root.length(); i++) {
                VodEntry movie = VodEntry.fromJson(root.getJSONObject(i));
                MovieEntry category = categoriesById.get(movie.categoryId);
                if (category != null) {
                    category.movies.add(movie);
                }
            }
            MovieEntry.items.clear();
            for (MovieEntry category : SessionState.movies) {
                if (!category.movies.isEmpty()) {
                    MovieEntry.items.add(category);
                }
            }
            Log.d("VodStreamsResponseListener", "onResponse: " + root.length() + " movies in " + MovieEntry.items.size() + " categories");
            activity.hideConnecting();
            if (!MovieEntry.items.isEmpty()) {
                activity.openMoviesList();
            }
        } catch (Exception e) {
            activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
