/*
 * Groups the live channels of an M3U playlist by their group-title, each group holding its own
 * channel list.
 */
package models;

import java.util.Vector;

/**
 * A group (group-title) of live channels of an M3U playlist. items holds the groups in the order
 * the playlist first names them.
 */
public final class ChannelGroup {
    public static Vector<ChannelGroup> items = new Vector<>();

    public String name;
    public Vector<ChannelLogoItem> channels = new Vector<>();

    public ChannelGroup(String name) {
        this.name = name;
    }
}
