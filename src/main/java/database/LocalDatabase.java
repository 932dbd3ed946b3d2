/*
 * Remembers one recent channel in a single-row SQLite table. The constructor opens the writable
 * database once and keeps it in database. Every method first checks isReady, so if opening failed,
 * saves do nothing and reads return their default. Writes always use pk_id 1 with
 * replace-on-conflict, so the table never holds more than that one row.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The channel the TV player played last: one row, pk_id 1, of table recentChannel with the
 * category id (CATID), category name (CATNAME) and channel name (CHNAME).
 */
public final class LocalDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "RecentChannelDB";
    /**
     * Null when the constructor could not open the database.
     */
    public SQLiteDatabase database;

    public LocalDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. pk_id is a plain INTEGER PRIMARY KEY
        // because saveRecentChannel always supplies 1 itself.
        db.execSQL("CREATE TABLE IF NOT EXISTS recentChannel (pk_id INTEGER PRIMARY KEY, CATID TEXT, CATNAME TEXT, CHNAME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isReady() {
        return database != null && database.isOpen();
    }

    public void saveRecentChannel(String categoryId, String categoryName, String channelName) {
        try {
            if (!isReady()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("pk_id", 1);
            values.put("CATID", categoryId);
            values.put("CATNAME", categoryName);
            values.put("CHNAME", channelName);
            // CONFLICT_REPLACE removes the existing pk_id 1 row and inserts this one, so each save
            // overwrites all three values of the previous recent channel.
            database.insertWithOnConflict("recentChannel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The category id of the recent channel, or "" when none is stored.
     */
    public String getRecentCategoryId() {
        String categoryId = "";
        try {
            if (isReady()) {
                Cursor cursor = database.rawQuery("SELECT CATID FROM recentChannel WHERE pk_id = 1", null);
                // With no row yet, categoryId stays "". A row whose CATID is NULL returns null.
                if (cursor.moveToNext()) {
                    categoryId = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryId;
    }

    /**
     * Forgets the recent channel.
     */
    public void clearRecentChannel() {
        try {
            if (isReady()) {
                // Removes row 1; getRecentCategoryId then returns "" until the next save.
                database.delete("recentChannel", "pk_id = ?", new String[]{"1"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
