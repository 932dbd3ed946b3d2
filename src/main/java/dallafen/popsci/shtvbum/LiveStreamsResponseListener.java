/*
 * Volley success callback that starts a new SaveCatchUpTask of the given HomeActivity, with the
 * raw response body as its only argument. If starting it throws, the connecting indicator is
 * hidden so the screen is not left waiting.
 */
package dallafen.popsci.shtvbum;

import com.android.volley.Response;

/**
 * Hands the live streams of the catch-up preload (get_live_streams) to SaveCatchUpTask, which
 * opens the catch-up screen when done.
 */
public final class LiveStreamsResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public LiveStreamsResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            this.activity.new SaveCatchUpTask().execute(new String[]{response});
        } catch (Exception e) {
            this.activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
