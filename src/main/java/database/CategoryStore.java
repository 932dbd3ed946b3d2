/*
 * Stores each playlist's live categories in a table of its own, named by tableFor from the
 * playlist key. onCreate makes nothing; instead every method runs createTable first, so a table
 * appears on first use and reading an unknown playlist gives an empty list. insertCategories
 * appends within one transaction and deleteCategories empties a table, so replacing a playlist's
 * list means deleteCategories followed by insertCategories. reset drops the tables of all
 * playlists. Failures are printed and swallowed, which leaves empty or partial results.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Vector;

import models.CategoryEntry;

/**
 * The live categories of each playlist, in the order they are shown: one table per playlist key
 * (the key without the characters -,.:/+_), one row per category, column catname holding the
 * category's name.
 */
public final class CategoryStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "LiveTvCategoriesDB11";
    /**
     * Kept from the constructor; nothing here reads it.
     */
    public Context context;

    public CategoryStore(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String tableFor(String key) {
        return key.replaceAll("[-,.:/+_]", "");
    }

    public void createTable(String tableName) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The name is quoted so one that starts with a digit is still a valid table name;
            // catid and parentid are stored next to catname.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName + "\" (pk_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "catid TEXT, catname TEXT, parentid TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names of the categories stored for the playlist, in stored order.
     */
    public Vector<String> namesFor(String key) {
        Vector<String> names = new Vector<>();
        try {
            String tableName = tableFor(key);
            createTable(tableName);
            // Reads only catname; a null name comes back as null in the vector.
            Cursor cursor = getReadableDatabase().rawQuery("SELECT catname FROM \"" + tableName + "\" ORDER BY pk_id", null);
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * The stored categories of the playlist in stored order; position counts them from 1.
     */
    public Vector<CategoryEntry> getCategories(String key) {
        Vector<CategoryEntry> categories = new Vector<>();
        try {
            String tableName = tableFor(key);
            createTable(tableName);
            Cursor cursor = getReadableDatabase().rawQuery("SELECT catid, catname, parentid FROM \"" + tableName + "\" ORDER BY pk_id", null);
            // position restarts at 1 on every read, e.g. three rows give 1, 2 and 3 whatever gaps
            // pk_id has.
            int position = 0;
            while (cursor.moveToNext()) {
                position++;
                categories.add(new CategoryEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), position));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    public void saveOne(CategoryEntry category, String key) {
        try {
            String tableName = tableFor(key);
            createTable(tableName);
            // Appends one row after the existing ones, so it comes last in getCategories.
            getWritableDatabase().insert("\"" + tableName + "\"", null, values(category));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the categories in their order, in one transaction.
     */
    public void insertCategories(Vector<CategoryEntry> categories, String key) {
        try {
            String tableName = tableFor(key);
            createTable(tableName);
            SQLiteDatabase db = getWritableDatabase();
            // One transaction: if an insert throws, setTransactionSuccessful is skipped and none
            // of the rows are kept.
            db.beginTransaction();
            try {
                for (CategoryEntry category : categories) {
                    db.insert("\"" + tableName + "\"", null, values(category));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteCategories(String key) {
        try {
            String tableName = tableFor(key);
            createTable(tableName);
            // Deletes the rows but keeps the table; AUTOINCREMENT keeps counting pk_id, which
            // affects only the order and not position.
            getWritableDatabase().delete("\"" + tableName + "\"", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the category tables of every playlist.
     */
    public void reset() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            Vector<String> tables = new Vector<>();
            // Every table except the two that SQLite and Android keep for themselves, which are
            // left in place.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
            cursor.close();
            for (String table : tables) {
                // Names are collected first and dropped after the cursor closes, so the schema is
                // not changed while it is being read.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
            }
            Log.d("CategoryStore", "reset: dropped " + tables.size() + " tables");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id, name and parentId map to catid, catname and parentid; position is not stored and is
     * counted again on each read.
     */
    public static ContentValues values(CategoryEntry category) {
        ContentValues values = new ContentValues();
        values.put("catid", category.id);
        values.put("catname", category.name);
        values.put("parentid", category.parentId);
        return values;
    }
}
