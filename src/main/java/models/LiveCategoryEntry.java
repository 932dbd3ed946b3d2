/*
 * Parses one phone live category. A missing parent_id becomes "0", and a missing id or name leaves
 * the fields null but the entry is still returned.
 */
package models;

import org.json.JSONObject;

/**
 * A live category of the panel (get_live_categories) as the phone load lists it in
 * SessionState.liveCategories.
 */
public final class LiveCategoryEntry {
    public String categoryId;
    public String categoryName;
    public String parentId;

    public static LiveCategoryEntry fromJson(JSONObject json) {
        LiveCategoryEntry entry = new LiveCategoryEntry();
        try {
            entry.categoryId = json.getString("category_id");
            entry.categoryName = json.getString("category_name");
            entry.parentId = json.optString("parent_id", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }
}
