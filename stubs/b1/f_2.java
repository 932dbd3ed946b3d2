package b1;

import com.android.volley.DefaultRetryPolicy;

/**
 * Volley's DefaultRetryPolicy under its short name: (timeoutMs, maxRetries) with the default
 * backoff multiplier.
 */
public class f_2 extends DefaultRetryPolicy {
    public f_2(int timeoutMs, int maxRetries) {
        super(timeoutMs, maxRetries, DEFAULT_BACKOFF_MULT);
    }
}
