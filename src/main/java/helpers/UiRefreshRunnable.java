/*
 * Runnable that tells the home screen's playlistAdapter its data changed and invalidates
 * playlistGrid so the row redraws.
 */
package helpers;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Redraws the playlist row on the UI thread.
 */
public final class UiRefreshRunnable implements Runnable {
    public final HomeActivity activity;

    public UiRefreshRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Both views are checked so that a run before they exist does nothing; other failures
            // are printed and swallowed.
            if (activity.playlistAdapter != null && activity.playlistGrid != null) {
                activity.playlistAdapter.notifyDataSetChanged();
                activity.playlistGrid.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
