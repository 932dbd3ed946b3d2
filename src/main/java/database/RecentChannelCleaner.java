/*
 * Clears the recent channel through a LocalDatabase that is opened, emptied and closed within one
 * call, so no connection is held between calls; any failure is printed and ignored.
 */
package database;

import android.content.Context;

/**
 * What the player remembers of the playlist being left: its recent channel, which belongs to that
 * playlist's categories.
 */
public final class RecentChannelCleaner {
    public Context context;

    public RecentChannelCleaner(Context context) {
        this.context = context;
    }

    public void delete() {
        try {
            LocalDatabase recent = new LocalDatabase(context);
            recent.clearRecentChannel();
            recent.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
