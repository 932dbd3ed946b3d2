package b1;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley's Response under its short name, for its two listener interfaces: b_2 is
 * Response.Listener with a(response), a_2 is Response.ErrorListener with a(b1.s_2 error). Each
 * real callback hands on to the short one.
 */
public final class q_2 {
    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    public interface a_2 extends Response.ErrorListener {
        void a(s_2 error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(error instanceof s_2 ? (s_2) error : new s_2(error));
        }
    }
}
