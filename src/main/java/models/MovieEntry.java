package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A movie category of the panel (get_vod_categories), listed in SessionState.movies.
 */
public final class MovieEntry {
    /**
     * The movie categories that hold the loaded movies; empty until the movies are loaded.
     */
    public static Vector<MovieEntry> items = new Vector<>();

    public String id;
    public String name;
    public String parentId;
    public Vector<VodEntry> movies = new Vector<>();

    public static MovieEntry fromJson(JSONObject json) {
        MovieEntry entry = new MovieEntry();
        try {
            entry.id = json.getString("category_id");
            entry.name = json.getString("category_name");
            entry.parentId = json.optString("parent_id", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }
}
