/*
 * Runnable that first checks the activity's fetchCancelled flag and does nothing if it is set.
 * Otherwise it decodes the activity's stored encoded URL with the bytes of its urlKey and adds a
 * GET for it to a new Volley queue. MoviesResponseListener handles the body, and failures are only
 * printed.
 */
package app.handlers;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dallafen.popsci.shtvbum.MoviesOneActivity;
import dallafen.popsci.shtvbum.StringCipher;

/**
 * Queues a GET for the movie list unless fetching was cancelled.
 */
public final class FetchMoviesTask implements Runnable {
    public final MoviesOneActivity activity;

    public FetchMoviesTask(MoviesOneActivity moviesOneActivity) {
        this.activity = moviesOneActivity;
    }

    @Override
    public final void run() {
        try {
            MoviesOneActivity moviesOneActivity = this.activity;
            if (!moviesOneActivity.fetchCancelled) {
                // getBytes() uses the platform default charset, so for non-ASCII keys the key
                // bytes depend on that charset.
                String moviesUrl = StringCipher.decode(moviesOneActivity.encodedUrl, moviesOneActivity.urlKey.getBytes());
                try {
                    Volley.newRequestQueue(moviesOneActivity).add(new StringRequest(Request.Method.GET, moviesUrl, new MoviesResponseListener(moviesOneActivity), new StackTraceErrorListener()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
