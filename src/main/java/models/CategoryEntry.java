/*
 * Holds the TV player's live categories and the channels filed under them. fromJson appends each
 * parsed category to the shared items list. find searches that list from the end, so the most
 * recently parsed category wins when the same id was parsed twice. Each category keeps two
 * parallel lists, the channel objects and their stream ids, which ChannelEntry.fromJson fills
 * together.
 */
package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A live category of the panel (get_live_categories) as the TV player and the category store use
 * it. fromJson registers it in items, where ChannelEntry.fromJson finds the category of each
 * channel.
 */
public final class CategoryEntry {
    /**
     * Every category parsed since the last clearCaches, in panel order.
     */
    public static Vector<CategoryEntry> items = new Vector<>();

    public String id;
    public String name;
    public String parentId;
    public int position;
    public Vector<ChannelEntry> channels = new Vector<>();
    /**
     * Stream ids of channels, in the same order as channels.
     */
    public Vector<String> channelIds = new Vector<>();

    public CategoryEntry() {
    }

    /**
     * Unlike fromJson, this leaves items untouched, so find cannot see a category built this way
     * until it is added there.
     */
    public CategoryEntry(String id, String name, String parentId, int position) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.position = position;
    }

    public static CategoryEntry fromJson(JSONObject json, int position) {
        CategoryEntry entry = new CategoryEntry();
        try {
            entry.id = json.getString("category_id");
            entry.name = json.getString("category_name");
            entry.parentId = json.optString("parent_id", "0");
            entry.position = position;
            // Reached only once both required keys were read, so items never gets a category
            // without id and name; the returned entry is never null but may have them null.
            items.add(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * The latest parsed category with this id, or null.
     */
    public static CategoryEntry find(String id) {
        for (int i = items.size() - 1; i >= 0; i--) {
            CategoryEntry entry = items.get(i);
            // The null check skips categories whose id was never read; a null id argument matches
            // nothing.
            if (entry.id != null && entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }
}
