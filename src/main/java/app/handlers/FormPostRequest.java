/*
 * Volley POST wrapper, used by ConnectErrorListener's login retry. The header map sets a
 * form-encoded content type. The body fields are copied from the activity's requestParams each
 * time Volley asks for them, so changes made before the request is sent are included.
 */
package app.handlers;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * POST request whose form body is built from the activity's requestParams.
 */
public final class FormPostRequest extends StringRequest {
    public final HomeActivity activity;

    public FormPostRequest(HomeActivity homeActivity, String url, com.android.volley.Response.Listener<String> responseListener, com.android.volley.Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, responseListener, errorListener);
        this.activity = homeActivity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        if (this.activity.requestParams == null) {
            // Returning null gives Volley no body parameters, so the POST is sent without form
            // fields.
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (String key : this.activity.requestParams.keySet()) {
            map.put(key, this.activity.requestParams.get(key));
        }
        return map;
    }
}
