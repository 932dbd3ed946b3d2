/*
 * Keeps the phone player's live categories, each with the channels Channel.fromJson files under
 * it.
 */
package models;

import java.util.HashMap;
import java.util.Vector;

/**
 * A live category of the phone player with its channels. byId finds it from a channel's
 * category_id.
 */
public final class ChannelCategory {
    public static HashMap<String, ChannelCategory> byId = new HashMap<>();

    public String id;
    public String name;
    public Vector<Channel> channels = new Vector<>();

    /**
     * Registers the new category in byId.
     */
    public ChannelCategory(String id, String name) {
        this.id = id;
        this.name = name;
        // A second category with the same id replaces the first in byId, so channels parsed later
        // go to the new one.
        byId.put(id, this);
    }
}
