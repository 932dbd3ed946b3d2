package app.handlers;

/**
 * The VolleyLogErrorListener logs any volley error.
 */
public final class VolleyLogErrorListener implements b1.q_2.a_2 {
    @Override
    public final void a(b1.s_2 error) {
        // Uses the "mylog" tag, the same as EpgLocationErrorListener.
        android.support.v4.media.b_2.g(error, android.support.v4.media.b_2.f("Volley error : "), "mylog");
    }
}
