package c1;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Volley's StringRequest under its short name, built on b1.o_2 so the retry/cache fields apply.
 * z() gives the headers and A() the form parameters (subclasses override them); the body is
 * decoded with the response charset and handed to the listener, a Response.Listener or a
 * b1.q_2.b_2.
 */
public class l_2 extends b1.o_2<String> {
    public final Response.Listener<String> listener;

    public l_2(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public Map<String, String> z() {
        return Collections.emptyMap();
    }

    public Map<String, String> A() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return z();
    }

    @Override
    protected Map<String, String> getParams() {
        return A();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
