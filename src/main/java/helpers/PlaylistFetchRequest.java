/*
 * A Volley StringRequest fixed to GET: the address and both listeners go straight to
 * StringRequest, which delivers the body as a string once the request is added to a queue.
 */
package helpers;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * GET of the playlist source table; the reply is delivered as a string.
 */
public final class PlaylistFetchRequest extends StringRequest {
    public PlaylistFetchRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }
}
