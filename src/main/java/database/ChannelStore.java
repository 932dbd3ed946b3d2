/*
 * Keeps ordered channel lists in one SQLite database, with one table per key. Every public read or
 * write first turns the key into a table name with tableFor, creates that table if it is missing,
 * and then runs its statement, so callers never set up tables themselves. values and getChannels
 * are the two halves of the same column mapping, and pk_id order is the list order. Errors are
 * printed and swallowed: reads return what they had gathered, and writes simply stop.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import models.ChannelEntry;

/**
 * The live channels of each category, in the order they are shown, and the Favourite and History
 * lists: one table per key (playlist key, "_", category id or Favourite or History, without the
 * characters -,.:/+_). Column channel_name holds the stream id that names a channel in its table,
 * name the channel's name.
 */
public final class ChannelStore extends SQLiteOpenHelper {
    /**
     * This is also the database file name, so changing it opens a different file and channels
     * stored under the old name are no longer read.
     */
    public static final String DATABASE_NAME = "LiveTvChannelsDB11";
    public Context context;

    public ChannelStore(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Left empty because no table is fixed in advance; createTable makes each key's table the
     * first time any method touches that key.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * The version is fixed at 1 in the constructor, so this is not called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Strips every -, comma, dot, colon, slash, plus and underscore, so "pl-1_fav" becomes
     * "pl1fav". Keys that differ only in those characters therefore share one table.
     */
    public static String tableFor(String key) {
        return key.replaceAll("[-,.:/+_]", "");
    }

    public void createTable(String tableName) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Double quotes let a table name that starts with a digit still be used. IF NOT EXISTS
            // lets every reader and writer call this before each statement without error.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName + "\" (pk_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "channel_name TEXT, name TEXT, number TEXT, logo TEXT, epg_channel_id TEXT, category_id TEXT, "
                    + "tv_archive TEXT, tv_archive_duration TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel_name column (stream ids) of the table, in stored order.
     */
    public Vector<String> namesFor(String key) {
        return column(key, "channel_name");
    }

    /**
     * The channels' names in the table, in stored order.
     */
    public Vector<String> getChannelNames(String key) {
        return column(key, "name");
    }

    /**
     * Reads one column of a key's table. The column name goes into the SQL as given, so it must be
     * one of the columns createTable defines.
     */
    public Vector<String> column(String key, String column) {
        Vector<String> values = new Vector<>();
        try {
            String tableName = tableFor(key);
            // Creating the table first means a key never stored before yields an empty Vector
            // rather than a no-such-table failure.
            createTable(tableName);
            // AUTOINCREMENT keeps new pk_ids above all earlier ones, even after deleteChannels.
            // Sorting by pk_id therefore reads a refilled table in the order it was written.
            Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM \"" + tableName + "\" ORDER BY pk_id", null);
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a failure, the Vector holds the rows read before it, possibly none.
        return values;
    }

    /**
     * The stored channels in stored order; position counts them from 1.
     */
    public Vector<ChannelEntry> getChannels(String key) {
        Vector<ChannelEntry> channels = new Vector<>();
        try {
            String tableName = tableFor(key);
            createTable(tableName);
            Cursor cursor = getReadableDatabase().rawQuery("SELECT channel_name, name, number, logo, epg_channel_id, category_id, "
                    + "tv_archive, tv_archive_duration FROM \"" + tableName + "\" ORDER BY pk_id", null);
            // Counts rows as they are read, so the first channel gets 1 and the third gets 3.
            // Positions have no gaps even where pk_ids do.
            int position = 0;
            while (cursor.moveToNext()) {
                position++;
                ChannelEntry channel = new ChannelEntry();
                channel.streamId = cursor.getString(0);
                channel.name = cursor.getString(1);
                channel.number = cursor.getString(2);
                channel.logo = cursor.getString(3);
                channel.epgChannelId = cursor.getString(4);
                channel.categoryId = cursor.getString(5);
                channel.tvArchive = cursor.getString(6);
                channel.tvArchiveDuration = cursor.getString(7);
                channel.position = position;
                channels.add(channel);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channels;
    }

    /**
     * Appends one channel to the table.
     */
    public void addChannel(ChannelEntry channel, String key) {
        try {
            String tableName = tableFor(key);
            createTable(tableName);
            // The quoted name matches the one createTable used. values(channel) supplies every
            // column except pk_id, which SQLite assigns.
            getWritableDatabase().insert("\"" + tableName + "\"", null, values(channel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the channels in their order, in one transaction.
     */
    public void insertChannels(Vector<ChannelEntry> channels, String key) {
        try {
            String tableName = tableFor(key);
            createTable(tableName);
            SQLiteDatabase db = getWritableDatabase();
            // One transaction makes the whole batch appear together and avoids a separate implicit
            // transaction for each insert.
            db.beginTransaction();
            try {
                for (ChannelEntry channel : channels) {
                    db.insert("\"" + tableName + "\"", null, values(channel));
                }
                // Reached only when the loop ends normally; if it throws, endTransaction in the
                // finally block rolls back every row of this batch.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the table.
     */
    public void deleteChannels(String key) {
        try {
            String tableName = tableFor(key);
            createTable(tableName);
            // A null where clause deletes every row but keeps the table, so later calls still find
            // it.
            getWritableDatabase().delete("\"" + tableName + "\"", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * streamId goes into channel_name, and getChannels reads these same columns back in this
     * order.
     */
    public static ContentValues values(ChannelEntry channel) {
        ContentValues values = new ContentValues();
        values.put("channel_name", channel.streamId);
        values.put("name", channel.name);
        values.put("number", channel.number);
        values.put("logo", channel.logo);
        values.put("epg_channel_id", channel.epgChannelId);
        values.put("category_id", channel.categoryId);
        values.put("tv_archive", channel.tvArchive);
        values.put("tv_archive_duration", channel.tvArchiveDuration);
        return values;
    }
}
