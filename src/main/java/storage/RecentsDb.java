/*
 * Reuses FavoriteStore, passing its own names so recents are kept under RecentsDB and recents.
 */
package storage;

import android.content.Context;

import db.FavoriteStore;

/**
 * The channels the phone player played last: one row per key, the playlist key followed by the
 * channel's name.
 */
public final class RecentsDb extends FavoriteStore {
    public RecentsDb(Context context) {
        super(context, "RecentsDB", "recents");
    }
}
