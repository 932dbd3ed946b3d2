/*
 * A Volley error callback with no state: it writes the error to the debug log and prints its stack
 * trace.
 */
package handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error side of the phone player's short-EPG request. A failed request only logs; the EPG views
 * keep what they show.
 */
public final class ExoEpgErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("ExoEpgErrorListener", "Volley error : " + error);
        error.printStackTrace();
    }
}
