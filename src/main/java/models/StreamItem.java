/*
 * Parses one series object of the panel into strings; series_id and name are required, and the
 * others default to empty.
 */
package models;

import org.json.JSONObject;

/**
 * A series of the panel (get_series) as the series lists sort it: by name, or by lastModified, the
 * time it was last changed, newest first.
 */
public final class StreamItem {
    public String seriesId;
    public String name;
    public String lastModified;
    public String cover;
    public String plot;
    public String rating;
    public String categoryId;

    public static StreamItem fromJson(JSONObject json) {
        StreamItem item = new StreamItem();
        try {
            item.seriesId = json.getString("series_id");
            item.name = json.getString("name");
            // Kept as the panel's text, empty when absent.
            item.lastModified = json.optString("last_modified", "");
            item.cover = json.optString("cover", "");
            item.plot = json.optString("plot", "");
            item.rating = json.optString("rating", "");
            item.categoryId = json.optString("category_id", "");
        } catch (Exception e) {
            // A missing required key leaves the remaining fields null but the item is still
            // returned, so a sort by name can meet a null name.
            e.printStackTrace();
        }
        return item;
    }
}
