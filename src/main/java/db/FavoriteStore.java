/*
 * Stores a list of string keys in one SQLite table whose name, like the file name, is chosen at
 * construction, so the same code can serve more than one list. The one-argument constructor
 * selects the favourites database and table. Keys are added and removed by exact value, and every
 * error is printed and ignored.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * The favourite channels of the phone and M3U players: one row per key, the playlist key followed
 * by the channel's name. storage.RecentsDb is the same store over another table.
 */
public class FavoriteStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "FavouritesDB";
    public final String table;

    public FavoriteStore(Context context) {
        this(context, DATABASE_NAME, "favourites");
    }

    public FavoriteStore(Context context, String databaseName, String table) {
        super(context, databaseName, null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table name is placed into the SQL unquoted, so it must be a plain identifier.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (pk_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every key, in the order they were added.
     */
    public Vector<String> getAll() {
        Vector<String> keys = new Vector<>();
        try {
            // pk_id order is the order of the add calls.
            Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM " + table + " ORDER BY pk_id", null);
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }

    /**
     * There is no uniqueness check: adding a key that already exists stores it again, and getAll
     * then lists it twice.
     */
    public void add(String key) {
        try {
            ContentValues values = new ContentValues();
            values.put("name", key);
            getWritableDatabase().insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        try {
            // Deletes every row equal to the key, duplicates included; a key that is absent
            // changes nothing.
            getWritableDatabase().delete(table, "name = ?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
