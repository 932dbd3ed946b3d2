package handlers;

import android.util.Log;

/**
 * Error side of the phone player's short-EPG request. A failed request only logs; the EPG views
 * keep what they show.
 */
public final class ExoEpgErrorListener implements b1.q_2.a_2 {
    @Override
    public final void a(b1.s_2 error) {
        Log.d("ExoEpgErrorListener", "Volley error : " + error);
        error.printStackTrace();
    }
}
