/*
 * A Volley error callback for the domain lookup: it logs the message and then takes the fallback
 * path.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * The domain lookup failed: the activation URL is taken from the playlist source instead.
 */
public final class DomainUrlErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public DomainUrlErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("DomainUrlErrorListener", "Volley error : " + error.getMessage());
        // A static helper on HomeActivity, given the activity, so start-up continues even though
        // the lookup failed.
        HomeActivity.fetchChannelsFromDatabase(activity);
    }
}
