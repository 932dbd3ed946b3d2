/*
 * Writes each error, formatted through its toString, under the "mylog" tag; nothing is retried or
 * shown.
 */
package app.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The VolleyLogErrorListener logs any volley error.
 */
public final class VolleyLogErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("mylog", "Volley error : " + error);
    }
}
