/*
 * Volley error callback for HomeActivity: it hides the connecting indicator, then logs the error
 * message, and retries nothing itself.
 */
package dallafen.popsci.shtvbum;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The retried login (against the portal URL) failed too: hides the connecting indicator.
 */
public final class LoginErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public LoginErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.hideConnecting();
        Log.d("LoginErrorListener", "Volley error : " + error.getMessage());
    }
}
