package app.handlers;

import java.util.Comparator;

import models.StreamItem;

/**
 * Sorts by header, descending and ignoring case. A null header on either side compares as equal.
 */
public final class ReverseHeaderComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        StreamItem item = (StreamItem) obj;
        StreamItem item2 = (StreamItem) obj2;
        int i5 = 0;
        try {
            if (item.header != null && item2.header != null) {
                i5 = item2.header.compareToIgnoreCase(item.header);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        return i5;
    }
}
