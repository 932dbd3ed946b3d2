/*
 * Sends a form-encoded POST through Volley for MoviesOneActivity, taking the body fields from that
 * activity's requestParams map each time Volley asks for them.
 */
package app.handlers;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import dallafen.popsci.shtvbum.MoviesOneActivity;

public final class MoviesRequest extends StringRequest {
    public final MoviesOneActivity activity;

    public MoviesRequest(MoviesOneActivity activity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Returning null leaves the request without a body; otherwise a fresh copy is returned, so
        // the map Volley encodes is separate from the activity's.
        if(this.activity.requestParams == null)
            return null;
        Map<String, String> params = new HashMap<>();
        for(String key: this.activity.requestParams.keySet()) {
            params.put(key, this.activity.requestParams.get(key));
        }
        return params;
    }
}
