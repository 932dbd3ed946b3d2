/*
 * Keeps one SQLite database of three single-column tables, all created on first open; each call
 * names the table it works on. block inserts a key only when listTable does not already hold it.
 * unblock deletes every row with the key, and listTable returns the keys in pk_id order. Errors
 * are printed and swallowed, and a failed read returns whatever was read before the failure.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * The hidden categories: catptable for live, movieptable for movies, seriesptable for series. A
 * row's catkey is the playlist key followed by the category's name.
 */
public final class CategoryBlockStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "CategoryBlockDB";

    public CategoryBlockStore(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS catptable (pk_id INTEGER PRIMARY KEY AUTOINCREMENT, catkey TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS movieptable (pk_id INTEGER PRIMARY KEY AUTOINCREMENT, catkey TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS seriesptable (pk_id INTEGER PRIMARY KEY AUTOINCREMENT, catkey TEXT)");
    }

    /**
     * The version stays 1 and onUpgrade does nothing, so existing tables are never altered here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The keys of the table, in the order they were hidden.
     */
    public Vector<String> listTable(String table) {
        Vector<String> keys = new Vector<>();
        try {
            Cursor cursor = getReadableDatabase().rawQuery("SELECT catkey FROM " + table + " ORDER BY pk_id", null);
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
     * Hides the category; a key already hidden is not stored twice.
     */
    public void block(String key, String table) {
        try {
            // Reads the whole table to test one key; a read failure yields an empty list, so the
            // key is then inserted.
            if (listTable(table).contains(key)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("catkey", key);
            getWritableDatabase().insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unblock(String key, String table) {
        try {
            // Removes every row with this exact key; an unknown key deletes nothing.
            getWritableDatabase().delete(table, "catkey = ?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
