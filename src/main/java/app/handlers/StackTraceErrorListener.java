package app.handlers;

/**
 * This error callback only prints the stack trace. The failed request gets no other handling.
 */
public final class StackTraceErrorListener implements b1.q_2.a_2 {
    @Override // b1.q_2.a_2
    public final void a(b1.s_2 volleyError) {
        volleyError.printStackTrace();
    }
}
