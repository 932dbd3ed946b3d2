package app.handlers;

/**
 * The VolleyPrintErrorListener calls the volley error's printStackTrace
 * method when it receives an error.
 */
public final class VolleyPrintErrorListener implements b1.q_2.a_2 {
    @Override
    public final void a(b1.s_2 error) {
        // Only the trace is printed; no retry or message follows.
        error.printStackTrace();
    }
}
