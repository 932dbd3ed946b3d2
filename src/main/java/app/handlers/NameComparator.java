package app.handlers;

import java.util.Comparator;

import models.StreamItem;

/**
 * Sorts by name, ascending and ignoring case. A null name on either side compares as equal.
 */
public final class NameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        StreamItem item = (StreamItem) obj;
        StreamItem item2 = (StreamItem) obj2;
        int i5 = 0;
        try {
            if (item.name != null && item2.name != null) {
                i5 = item.name.compareToIgnoreCase(item2.name);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        return i5;
    }
}
