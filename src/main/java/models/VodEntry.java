/*
 * Parses either a movie or a series object into one shape, choosing for each field the series key
 * when present and the movie key otherwise. The static items list is not filled here.
 */
package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A movie (get_vod_streams) or a series (get_series) of the panel. For a series streamId holds
 * the series_id and logo the cover.
 */
public final class VodEntry {
    public static Vector<VodEntry> items = new Vector<>();

    public String streamId;
    public String title;
    public String categoryId;
    public String logo;
    public String rating;
    public String added;
    public String plot;
    public String containerExtension;

    public static VodEntry fromJson(JSONObject json) {
        VodEntry entry = new VodEntry();
        try {
            // series_id decides the kind: an object carrying it uses it as streamId even if
            // stream_id is also present.
            entry.streamId = json.has("series_id") ? json.getString("series_id") : json.getString("stream_id");
            entry.title = json.getString("name");
            entry.categoryId = json.optString("category_id", "");
            entry.logo = json.has("cover") ? json.optString("cover", "") : json.optString("stream_icon", "");
            entry.rating = json.optString("rating", "");
            // added holds last_modified for a series and the added value for a movie.
            entry.added = json.has("last_modified") ? json.optString("last_modified", "") : json.optString("added", "");
            entry.plot = json.optString("plot", "");
            entry.containerExtension = json.optString("container_extension", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }
}
