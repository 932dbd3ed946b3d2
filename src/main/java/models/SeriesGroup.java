/*
 * Plain holder for one M3U series. The constructor stores the first episode's details and leaves
 * episodes empty.
 */
package models;

import java.util.Vector;

/**
 * A series of an M3U playlist: the episodes listed under one series name, with the logo and group
 * of its first episode. items holds the series in playlist order.
 */
public final class SeriesGroup {
    public static Vector<SeriesGroup> items = new Vector<>();

    public String name;
    public String logoUrl;
    public String group;
    public Vector<ListEntry> episodes = new Vector<>();

    public SeriesGroup(String name, String logoUrl, String group) {
        this.name = name;
        this.logoUrl = logoUrl;
        this.group = group;
    }
}
