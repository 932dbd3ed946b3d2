/*
 * Volley listener that replaces both of MoviesOneActivity's parallel lists, movies and movieRows,
 * with the parsed reply, then refreshes the grid adapter.
 */
package app.handlers;

import com.android.volley.Response;

import org.json.JSONArray;

import dallafen.popsci.shtvbum.MoviesOneActivity;
import dallafen.popsci.shtvbum.MoviesOneSingleActivity;
import models.ListEntry;
import models.VodEntry;

/**
 * Takes the movie list FetchMoviesTask asked for (a JSON array of movies) as the movies shown in
 * the grid of MoviesOneActivity.
 */
public final class MoviesResponseListener implements Response.Listener<String> {
    public final MoviesOneActivity activity;

    public MoviesResponseListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray root = new JSONArray(response);
            this.activity.movies.clear();
            // Both lists are cleared together and filled in the same loop, so index i names the
            // same movie in each.
            this.activity.movieRows.clear();
            for (int i = 0; i < root.length(); i++) {
                VodEntry movie = VodEntry.fromJson(root.getJSONObject(i));
                this.activity.movies.add(movie);
                // Each row carries the stream id, title, logo, the playback URL from
                // MoviesOneSingleActivity.streamUrl, and the category id.
                this.activity.movieRows.add(new ListEntry(movie.streamId, movie.title, movie.logo, MoviesOneSingleActivity.streamUrl(movie), movie.categoryId));
            }
            this.activity.movieAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // On a parse error the loop stops and notifyDataSetChanged is skipped, while entries
            // already added stay in both lists.
            e.printStackTrace();
        }
    }
}
