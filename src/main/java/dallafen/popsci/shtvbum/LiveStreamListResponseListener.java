/*
 * Volley success callback that starts a new SaveChannelsTask of the given HomeActivity, with the
 * raw response body as its only argument. If creating or starting the task throws, the connecting
 * indicator is hidden instead.
 */
package dallafen.popsci.shtvbum;

import com.android.volley.Response;

/**
 * Hands the live streams of the TV/tablet preload (get_live_streams) to SaveChannelsTask, which
 * stores them by category.
 */
public final class LiveStreamListResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public LiveStreamListResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            this.activity.new SaveChannelsTask().execute(new String[]{response});
        } catch (Exception e) {
            this.activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
