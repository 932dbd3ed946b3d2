package b1;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

/**
 * Volley's Request under its short name, with the retry policy (n) and the should-cache flag (l) as
 * public fields. n is what getRetryPolicy returns; l is applied when the request is queued
 * (RequestQueue.add hands the request its queue before it reads shouldCache).
 */
public abstract class o_2<T> extends Request<T> {
    public RetryPolicy n = new DefaultRetryPolicy();
    public boolean l = true;

    public o_2(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return n;
    }

    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        setShouldCache(l);
        return super.setRequestQueue(requestQueue);
    }
}
