package app.handlers;

import java.util.Comparator;

import models.ContentItem;

/**
 * Sorts by name, descending and ignoring case. A null name on either side compares as equal.
 */
public final class ReverseNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        ContentItem item = (ContentItem) obj;
        ContentItem item2 = (ContentItem) obj2;
        int i5 = 0;
        try {
            if (item.name != null && item2.name != null) {
                i5 = item2.name.compareToIgnoreCase(item.name);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        return i5;
    }
}
