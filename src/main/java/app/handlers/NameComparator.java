/*
 * Raw comparator used to sort StreamItem lists A to Z by name.
 */
package app.handlers;

import java.util.Comparator;

import models.StreamItem;

/**
 * Sorts by name, ascending and ignoring case. A null name on either side compares as equal.
 */
public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // The casts run outside the try, so a non-StreamItem element throws ClassCastException to
        // the sort.
        StreamItem item = (StreamItem) obj;
        StreamItem item2 = (StreamItem) obj2;
        int result = 0;
        try {
            if (item.name != null && item2.name != null) {
                // Example: "abc" against "ABD" gives a negative result, so abc sorts first.
                result = item.name.compareToIgnoreCase(item2.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
