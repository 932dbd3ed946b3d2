package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The VolleyPrintStackListener calls the volley error's printStackTrace
 * method when it receives an error.
 */
public final class VolleyPrintStackListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        // Only the trace is printed; no retry or message follows.
        error.printStackTrace();
    }
}
