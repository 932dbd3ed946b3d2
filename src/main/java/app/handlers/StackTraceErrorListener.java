/*
 * Volley error handler that prints the failure's stack trace and does nothing else.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class StackTraceErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
