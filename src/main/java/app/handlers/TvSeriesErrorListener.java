package app.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes each error, with a "Volley error : " prefix and the TvSeriesMobileActivity tag, to Log.d.
 */
public final class TvSeriesErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("TvSeriesMobileActivity", "Volley error : " + error);
    }
}
