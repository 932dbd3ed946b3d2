package helpers;

import android.util.Log;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * The live streams request of the TV/tablet preload (get_live_streams) failed: hides the
 * connecting indicator.
 */
public final class LiveStreamListErrorListener implements b1.q_2.a_2 {
    public final HomeActivity activity;

    public LiveStreamListErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(b1.s_2 error) {
        activity.hideConnecting();
        Log.d("LiveStreamListErrorListener", "Volley error : " + error.getMessage());
    }
}
