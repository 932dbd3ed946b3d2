/*
 * Volley error handler for a failed connect. It hides the connecting indicator, points the shared
 * AppConfig keys at the portal URL, and posts a new login form to portalUrl plus playerApiPath on
 * a new request queue. The form body comes from the activity's requestParams through
 * FormPostRequest, so those parameters must still be set when this runs.
 */
package app.handlers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.LoginErrorListener;

public final class ConnectErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public ConnectErrorListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.activity.hideConnecting();
        // Both panelUrl and playlistKey now hold portalUrl. That changes the preference key
        // and the category block prefix used elsewhere.
        AppConfig.panelUrl = AppConfig.portalUrl;
        AppConfig.playlistKey = AppConfig.portalUrl;
        RequestQueue requestQueue = Volley.newRequestQueue(this.activity);
        // The retry uses LoginResponseHandler, not LoginResponseListener.
        Request<String> request = new FormPostRequest(this.activity, AppConfig.portalUrl + AppConfig.playerApiPath,
                new LoginResponseHandler(this.activity), new LoginErrorListener(this.activity));
        // Each try waits up to 10000 ms, with two retries and the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
