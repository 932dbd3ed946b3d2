/*
 * Builds the catch-up channel model from a live stream JSON object, keeping only streams whose
 * tv_archive is "1". Each kept channel goes into the global items list and, when its category is
 * already in CatchupCategory.cache, into that category's channels. The category cache must
 * therefore be filled before the streams are parsed, or the channels join items alone.
 */
package models;

import org.json.JSONObject;

import java.util.Vector;

import app.livetv.CatchupCategory;

/**
 * A live channel with catch-up (tv_archive 1) of the panel, as the catch-up screens list it.
 * fromJson adds it to items and to its catch-up category in CatchupCategory.cache.
 */
public final class CatchupChannel {
    /**
     * Every catch-up channel parsed since the last clearCaches, in panel order.
     */
    public static Vector<CatchupChannel> items = new Vector<>();

    public String streamId;
    public String name;
    public String number;
    public String logoUrl;
    public String epgChannelId;
    public String categoryId;
    /**
     * tv_archive_duration as the panel sends it, "0" when absent.
     */
    public String archiveDays;
    /**
     * The panel's is_adult, "0" for a channel open to all.
     */
    public String adultFlag;
    /**
     * The position handed to fromJson, also the base of the default number.
     */
    public int index;

    /**
     * Returns null for a channel without catch-up; such channels join no list.
     */
    public static CatchupChannel fromJson(JSONObject json, int index) {
        try {
            // optString turns a numeric 1 into "1" as well, so both forms pass; a missing key
            // counts as "0".
            if (!"1".equals(json.optString("tv_archive", "0"))) {
                return null;
            }
            CatchupChannel item = new CatchupChannel();
            item.streamId = json.getString("stream_id");
            item.name = json.getString("name");
            // Without num the channel is numbered from one: index 0 gives "1".
            item.number = json.optString("num", String.valueOf(index + 1));
            item.logoUrl = json.optString("stream_icon", "");
            item.epgChannelId = json.optString("epg_channel_id", "");
            item.categoryId = json.optString("category_id", "");
            item.archiveDays = json.optString("tv_archive_duration", "0");
            item.adultFlag = json.optString("is_adult", "0");
            item.index = index;
            items.add(item);
            // The channel is already in items at this point, so a channel whose category is not
            // cached still appears in items.
            CatchupCategory category = (CatchupCategory) CatchupCategory.cache.get(item.categoryId);
            if (category != null) {
                category.channels.add(item);
            }
            return item;
        } catch (Exception e) {
            // When stream_id or name is missing the channel joins no list and null is returned,
            // the same as for a channel without catch-up.
            e.printStackTrace();
            return null;
        }
    }
}
