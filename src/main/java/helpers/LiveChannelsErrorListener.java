/*
 * Volley error callback for the phone preload's live streams request; it only clears the indicator
 * and logs.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * The live streams request of the phone preload (get_live_streams) failed: hides the connecting indicator.
 */
public final class LiveChannelsErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public LiveChannelsErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing loaded earlier is cleared, and the message is logged even when getMessage
        // returns null.
        activity.hideConnecting();
        Log.d("LiveChannelsErrorListener", "Volley error : " + error.getMessage());
    }
}
