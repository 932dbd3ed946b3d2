/*
 * Volley error callback for the series request; the series screen is not opened.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * The series request (get_series) failed: hides the connecting indicator.
 */
public final class SeriesErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public SeriesErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The indicator is hidden before logging, and categories filled by an earlier reply stay
        // as they were.
        activity.hideConnecting();
        Log.d("SeriesErrorListener", "Volley error : " + error.getMessage());
    }
}
