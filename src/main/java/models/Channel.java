/*
 * Parses phone-player live channels and registers each one in two places: the static byName map,
 * keyed by channel name, and the channels list of its ChannelCategory, found through
 * ChannelCategory.byId. Categories must be created before the channels are parsed for the second
 * link to form.
 */
package models;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A live channel of the panel (get_live_streams) as the phone player lists it. byName finds it
 * again from the names kept in the favourites and recents stores.
 */
public final class Channel {
    public static HashMap<String, Channel> byName = new HashMap<>();

    public String streamId;
    public String name;
    public String number;
    public String logoUrl;
    public String categoryId;
    public String epgChannelId;

    public Channel() {
    }

    /**
     * Registers the channel in byName and adds it to its category in ChannelCategory.byId, if that
     * category is loaded.
     */
    public static Channel fromJson(JSONObject json) {
        Channel channel = new Channel();
        try {
            channel.streamId = json.getString("stream_id");
            channel.name = json.getString("name");
            channel.number = json.optString("num", "");
            channel.logoUrl = json.optString("stream_icon", "");
            channel.categoryId = json.optString("category_id", "");
            channel.epgChannelId = json.optString("epg_channel_id", "");
            // Two channels with the same name share one key, so the later one replaces the earlier
            // in byName while both stay in their categories.
            byName.put(channel.name, channel);
            ChannelCategory category = ChannelCategory.byId.get(channel.categoryId);
            if (category != null) {
                category.channels.add(channel);
            }
        } catch (Exception e) {
            // A stream without stream_id or name joins neither the map nor a category, yet a
            // Channel with null fields is still returned.
            e.printStackTrace();
        }
        return channel;
    }
}
