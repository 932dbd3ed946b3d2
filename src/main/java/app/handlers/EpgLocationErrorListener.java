/*
 * Handles Volley errors for the EPG listings request by following a redirect once. For the 3xx
 * codes checked below, it reads the Location header and asks EpgListingsActivity.fetchListings to
 * request that URL. The activity's retryOnRedirect flag limits this to a single retry.
 */
package app.handlers;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

import dallafen.popsci.shtvbum.EpgListingsActivity;

public final class EpgLocationErrorListener implements Response.ErrorListener {
    public final EpgListingsActivity activity;

    public EpgLocationErrorListener(EpgListingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("mylog", "Volley error : " + error);

        NetworkResponse response = error.networkResponse;

        // Only 301, 302 and 303 are followed; other errors, and failures with no response such as a
        // timeout, are just logged.
        if (response != null && (HttpURLConnection.HTTP_MOVED_PERM == response.statusCode
                || response.statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                || response.statusCode == HttpURLConnection.HTTP_SEE_OTHER)) {
            //Update URL and request again

            String newLocation = response.headers.get("Location");
            Log.d("EpgListingsActivity", "Location: " + newLocation);

            try {
                // The flag is cleared only after fetchListings returns, so if that call throws,
                // the flag stays true and a later redirect can still be followed.
                if(activity.retryOnRedirect) {
                    EpgListingsActivity.fetchListings(activity, newLocation);
                    activity.retryOnRedirect = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
