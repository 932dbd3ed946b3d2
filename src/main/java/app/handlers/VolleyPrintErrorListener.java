package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The VolleyPrintErrorListener calls the volley error's printStackTrace
 * method when it receives an error.
 */
public final class VolleyPrintErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        // Only the trace is printed; no retry or message follows.
        error.printStackTrace();
    }
}
