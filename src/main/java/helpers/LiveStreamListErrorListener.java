/*
 * Volley error callback for the TV and tablet preload's live streams request; nothing is retried
 * or cleared.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * The live streams request of the TV/tablet preload (get_live_streams) failed: hides the
 * connecting indicator.
 */
public final class LiveStreamListErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public LiveStreamListErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Hiding the indicator first frees the home screen again; a null message is logged as the
        // text null.
        activity.hideConnecting();
        Log.d("LiveStreamListErrorListener", "Volley error : " + error.getMessage());
    }
}
