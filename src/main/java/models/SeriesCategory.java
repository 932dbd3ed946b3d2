/*
 * Parses one series category. A missing parent_id becomes "0", and a missing id or name leaves the
 * entry partly filled but still returned.
 */
package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A series category of the panel (get_series_categories), listed in SessionState.seriesCategoryList.
 */
public final class SeriesCategory {
    /**
     * The series categories that hold the loaded series; empty until the series are loaded.
     */
    public static Vector<SeriesCategory> items = new Vector<>();

    public String id;
    public String name;
    public String parentId;
    /**
     * Filled with VodEntry objects, the same type used for movies, whose streamId holds the series
     * id.
     */
    public Vector<VodEntry> series = new Vector<>();

    public static SeriesCategory fromJson(JSONObject json) {
        SeriesCategory entry = new SeriesCategory();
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
