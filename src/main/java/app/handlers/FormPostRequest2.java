/*
 * Sends a Volley form POST whose body is built from the activity's requestParams. Volley reads
 * that map when it builds the body, not at construction, so entries added before dispatch are
 * included. Responses and errors go to the listeners passed in.
 */
package app.handlers;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Volley StringRequest for form POST.
 * Sets Content-Type to application/x-www-form-urlencoded
 * and sends the activity's request parameters.
 */
public final class FormPostRequest2 extends StringRequest {

    public final HomeActivity activity;

    public FormPostRequest2(final HomeActivity activity, final String url,
                             final Response.Listener<String> listener,
                             final Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        // When getParams returns null, Volley sends no body.
        if (this.activity.requestParams == null) return null;
        HashMap<String, String> params = new HashMap<>();
        // Copies the entries into a new map, a snapshot taken when the body is built.
        for (String key : this.activity.requestParams.keySet()) {
            params.put(key, this.activity.requestParams.get(key));
        }
        return params;
    }
}
