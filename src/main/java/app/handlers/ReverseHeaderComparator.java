package app.handlers;

import java.util.Comparator;

import models.StreamItem;

/**
 * Sorts by header, descending and ignoring case. A null header on either side compares as equal.
 */
public final class ReverseHeaderComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        StreamItem item = (StreamItem) obj;
        StreamItem item2 = (StreamItem) obj2;
        int result = 0;
        try {
            if (item.header != null && item2.header != null) {
                result = item2.header.compareToIgnoreCase(item.header);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
