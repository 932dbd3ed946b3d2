/*
 * Raw comparator that orders StreamItem objects by their lastModified text, largest first.
 */
package app.handlers;

import java.util.Comparator;

import models.StreamItem;

/**
 * Sorts by lastModified, descending and ignoring case. A null lastModified on either side compares
 * as equal.
 */
public final class ReverseLastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        StreamItem item = (StreamItem) obj;
        StreamItem item2 = (StreamItem) obj2;
        int result = 0;
        try {
            if (item.lastModified != null && item2.lastModified != null) {
                // Swapping the arguments gives descending order. For "100" and "200" the result is
                // positive, so "200" comes first.
                result = item2.lastModified.compareToIgnoreCase(item.lastModified);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
