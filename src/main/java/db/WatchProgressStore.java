/*
 * Keeps one playback record per title in a SQLite table keyed by title. save writes or replaces a
 * whole record. The two getters read one column for a title through value, which returns null when
 * the title has no record or the read fails. Position and duration are stored and returned as
 * text, exactly as given.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * How far each title was watched: position and duration in milliseconds, as text, by title.
 */
public final class WatchProgressStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "WatchProgressDB";

    public WatchProgressStore(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making title the PRIMARY KEY keeps it unique, which is what lets save replace a record
        // instead of adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS progress (title TEXT PRIMARY KEY, position TEXT, duration TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Vector<String> getTitles() {
        Vector<String> titles = new Vector<>();
        try {
            // There is no ORDER BY, so the order of titles is whatever SQLite returns.
            Cursor cursor = getReadableDatabase().rawQuery("SELECT title FROM progress", null);
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titles;
    }

    public String getPosition(String title) {
        return value(title, "position");
    }

    public String getDuration(String title) {
        return value(title, "duration");
    }

    /**
     * The column name is placed into the SQL as given, so only position or duration should be
     * passed. The title is bound as an argument.
     */
    public String value(String title, String column) {
        String value = null;
        try {
            Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM progress WHERE title = ?", new String[]{title});
            if (cursor.moveToNext()) {
                value = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Stores the title's position and duration, replacing what was stored for it.
     */
    public void save(String title, String position, String duration) {
        try {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("position", position);
            values.put("duration", duration);
            // Replaces on the title key: a second save for the same title overwrites both old
            // values together.
            getWritableDatabase().insertWithOnConflict("progress", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
