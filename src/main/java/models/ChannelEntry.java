/*
 * Turns each live stream object into a ChannelEntry, appends it to the shared entries list and
 * links it into its CategoryEntry. It adds both the object and its stream id, so the category's
 * two lists stay aligned. The category is looked up through CategoryEntry.find, so categories must
 * be parsed first; progress and currentProgram start at zero and empty.
 */
package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A live channel of the panel (get_live_streams) as the TV player shows and stores it. fromJson
 * adds it to its category; progress and currentProgram are filled from the short guide while it
 * is shown.
 */
public final class ChannelEntry {
    /**
     * Every channel parsed since the last clearCaches, in panel order.
     */
    public static Vector<ChannelEntry> entries = new Vector<>();

    public String streamId;
    public String name;
    public String number;
    public String logo;
    public String epgChannelId;
    public String categoryId;
    public String tvArchive;
    public String tvArchiveDuration;
    /**
     * Place in the list it came from: the panel order when parsed, the stored order when read
     * back from the channel store.
     */
    public int position;
    public int progress;
    public String currentProgram = "";

    public ChannelEntry() {
    }

    /**
     * A stream whose category is unknown is kept in entries but joins no category.
     */
    public static ChannelEntry fromJson(JSONObject json, int position) {
        ChannelEntry entry = new ChannelEntry();
        try {
            entry.streamId = json.getString("stream_id");
            entry.name = json.getString("name");
            // Without num the number is the position itself, so position 5 gives "5", with no plus
            // one as in CatchupChannel.
            entry.number = json.optString("num", String.valueOf(position));
            entry.logo = json.optString("stream_icon", "");
            entry.epgChannelId = json.optString("epg_channel_id", "");
            entry.categoryId = json.optString("category_id", "");
            // tv_archive and its duration are kept as the panel's strings, "0" when absent.
            entry.tvArchive = json.optString("tv_archive", "0");
            entry.tvArchiveDuration = json.optString("tv_archive_duration", "0");
            entry.position = position;
            // Added before the category lookup, so the channel stays in entries even when no
            // category matches.
            entries.add(entry);
            CategoryEntry category = CategoryEntry.find(entry.categoryId);
            if (category != null) {
                category.channels.add(entry);
                category.channelIds.add(entry.streamId);
            }
        } catch (Exception e) {
            // A missing stream_id or name stops parsing and the entry joins neither list, but the
            // partly filled entry is still returned.
            e.printStackTrace();
        }
        return entry;
    }
}
