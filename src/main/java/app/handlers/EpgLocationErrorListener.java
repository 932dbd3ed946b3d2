package app.handlers;

import android.util.Log;

import java.net.HttpURLConnection;

import dallafen.popsci.shtvbum.EpgListingsActivity;

public final class EpgLocationErrorListener implements b1.q_2.a_2 {
    public final EpgListingsActivity activity;

    public EpgLocationErrorListener(EpgListingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(b1.s_2 error) {
        // Errors are logged under the "mylog" tag before any redirect handling.
        android.support.v4.media.b_2.g(error, android.support.v4.media.b_2.f("Volley error : "), "mylog");

        b1.l_2 response = error.d;

        // Only 301, 302 and 303 are followed; other errors, and failures with no response such as a
        // timeout, are just logged.
        if (response != null && (HttpURLConnection.HTTP_MOVED_PERM == response.a
                || response.a == HttpURLConnection.HTTP_MOVED_TEMP
                || response.a == HttpURLConnection.HTTP_SEE_OTHER)) {
            //Update URL and request again

            String newLocation = response.c.get("Location");
            Log.d("EpgListingsActivity", "Location: " + newLocation);

            try {
                // Allows one redirect. The flag clears only after the request is issued, so if
                // fetchListings throws, a later redirect is still tried.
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
