/*
 * Parses one movie category and holds the movies VodStreamsResponseListener files under it; that
 * listener also rebuilds the static items list.
 */
package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A movie category of the panel (get_vod_categories), listed in SessionState.movieCategories.
 */
public final class MovieCategory {
    /**
     * The movie categories that hold the loaded movies; empty until the movies are loaded.
     */
    public static Vector<MovieCategory> items = new Vector<>();

    public String id;
    public String name;
    public String parentId;
    /**
     * Cleared and refilled on every movie load, so it holds only the latest response's movies.
     */
    public Vector<VodEntry> movies = new Vector<>();

    public static MovieCategory fromJson(JSONObject json) {
        MovieCategory entry = new MovieCategory();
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
