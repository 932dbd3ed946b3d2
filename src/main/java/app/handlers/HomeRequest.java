/*
 * Sends a form-encoded POST through Volley for HomeActivity, with the body fields taken from the
 * activity's requestParams map.
 */
package app.handlers;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import dallafen.popsci.shtvbum.HomeActivity;

public final class HomeRequest extends StringRequest {
    public final HomeActivity activity;

    public HomeRequest(HomeActivity activity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
        // Read when Volley builds the body, not at construction, so entries put into requestParams
        // before the request is sent are included; a null map leaves the request without a body.
        if(this.activity.requestParams == null)
            return null;
        Map<String, String> params = new HashMap<>();
        for(String key: this.activity.requestParams.keySet()) {
            params.put(key, this.activity.requestParams.get(key));
        }
        return params;
    }
}
