/*
 * Static holders shared by the TV player: the visible live categories and the favourite channel
 * names, plus a lookup of a category by its name.
 */
package helpers;

import java.util.Vector;

import models.CategoryEntry;

/**
 * The TV player's live categories as read from the category store (hidden ones left out), and
 * the names of the favourite channels for the favourite marks.
 */
public final class LiveTvData {
    public static Vector<CategoryEntry> categories = new Vector<>();
    public static Vector<String> favouriteNames = new Vector<>();

    /**
     * The category with this name, or null.
     */
    public static CategoryEntry findCategory(String name) {
        for (CategoryEntry category : categories) {
            // This is a linear scan where the first match wins; null entries and entries without a
            // name are skipped, and a null name never matches.
            if (category != null && category.name != null && category.name.equals(name)) {
                return category;
            }
        }
        return null;
    }
}
