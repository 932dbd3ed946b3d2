package app.handlers;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dallafen.popsci.shtvbum.MoviesOneActivity;
import dallafen.popsci.shtvbum.StringCipher;

/**
 * Queues a GET (method 0) for the movie list unless fetching was cancelled.
 */
public final class FetchMoviesTask implements Runnable {
    public final MoviesOneActivity activity;

    public FetchMoviesTask(MoviesOneActivity moviesOneActivity) {
        this.activity = moviesOneActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            MoviesOneActivity moviesOneActivity = this.activity;
            // fetchCancelled is read when the task runs, not when it is posted, so a cancel made
            // before then prevents the request.
            if (!moviesOneActivity.fetchCancelled) {
                String strA = StringCipher.decode(moviesOneActivity.encodedUrl, moviesOneActivity.urlKey.getBytes());
                try {
                    Volley.newRequestQueue(moviesOneActivity).add(new StringRequest(0, strA, new MoviesResponseListener(moviesOneActivity), new StackTraceErrorListener()));
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }
}
