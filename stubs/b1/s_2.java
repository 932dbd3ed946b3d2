package b1;

import com.android.volley.VolleyError;

/**
 * Volley's VolleyError under its short name: wraps the delivered error (as its cause) and keeps
 * its network response in d (null when no response came back).
 */
public class s_2 extends VolleyError {
    public final l_2 d;

    public s_2(VolleyError error) {
        super(error);
        this.d = error.networkResponse == null ? null : new l_2(error.networkResponse);
    }
}
