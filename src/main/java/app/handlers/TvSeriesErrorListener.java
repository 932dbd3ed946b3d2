package app.handlers;

/**
 * Passes each error, with a "Volley error : " prefix and the TvSeriesMobileActivity tag, to b_2.g.
 */
public final class TvSeriesErrorListener implements b1.q_2.a_2 {
    @Override
    public final void a(b1.s_2 error) {
        android.support.v4.media.b_2.g(error, android.support.v4.media.b_2.f("Volley error : "), "TvSeriesMobileActivity");
    }
}
