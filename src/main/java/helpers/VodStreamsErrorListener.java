/*
 * Volley error callback for the movies request; it touches no movie data.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * The movies request (get_vod_streams) failed: hides the connecting indicator.
 */
public final class VodStreamsErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public VodStreamsErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The indicator is hidden before logging, and the message is logged even when getMessage
        // returns null.
        activity.hideConnecting();
        Log.d("VodStreamsErrorListener", "Volley error : " + error.getMessage());
    }
}
