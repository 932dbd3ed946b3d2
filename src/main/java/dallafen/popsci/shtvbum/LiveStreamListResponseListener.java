package dallafen.popsci.shtvbum;

/**
 * Hands the live streams of the TV/tablet preload (get_live_streams) to SaveChannelsTask, which
 * stores them by category.
 */
public final class LiveStreamListResponseListener implements b1.q_2.b_2 {
    public final HomeActivity activity;

    public LiveStreamListResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        try {
            this.activity.new SaveChannelsTask().execute(new String[]{(String) o});
        } catch (Exception e) {
            this.activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
