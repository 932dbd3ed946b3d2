/*
 * Orders ContentItem objects by name, descending and ignoring case, by comparing the second name
 * against the first. For example, "beta" sorts before "Alpha". If either name is null, the pair
 * counts as equal.
 */
package app.handlers;

import java.util.Comparator;

import models.ContentItem;

public final class ReverseNameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ContentItem item = (ContentItem) obj;
        ContentItem item2 = (ContentItem) obj2;
        int result = 0;
        try {
            if (item.name != null && item2.name != null) {
                result = item2.name.compareToIgnoreCase(item.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
