/*
 * Plain movie or series row with a shared static items list; the full constructor copies name into
 * title as well.
 */
package models;

import java.util.Vector;

/**
 * A movie or series row as MovieAdapter shows it: title, poster and the address it plays. The M3U
 * parser makes one for every movie and series episode of a playlist.
 */
public final class ListEntry {
    public static Vector<ListEntry> items = new Vector<>();

    public String id;
    public String name;
    public String title;
    /**
     * Starts as the four-letter text "null", not a null reference, so a check for a missing
     * subtitle must compare against that text.
     */
    public String subtitle = "null";
    public String posterUrl;
    public String url;
    public String group;

    public ListEntry() {
    }

    public ListEntry(String id, String name, String posterUrl, String url, String group) {
        this.id = id;
        this.name = name;
        this.title = name;
        this.posterUrl = posterUrl;
        this.url = url;
        this.group = group;
    }
}
