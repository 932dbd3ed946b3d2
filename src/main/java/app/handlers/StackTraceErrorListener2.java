package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley ErrorListener that prints stack trace.
 */
public final class StackTraceErrorListener2 implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
