/*
 * Raw comparator used to sort ListEntry rows Z to A by name. Both elements must be ListEntry,
 * since the casts run outside the try.
 */
package app.handlers;

import java.util.Comparator;

import models.ListEntry;

/**
 * Comparator that sorts ListEntry items by name in reverse alphabetical order.
 */
public final class ReverseEntryNameComparator implements Comparator {

    @Override
    public final int compare(final Object s1, final Object s2) {
        ListEntry l1 = (ListEntry) s1;
        ListEntry l2 = (ListEntry) s2;
        int cmp = 0;
        try {
            // Example: compare("alpha", "Beta") is "Beta".compareToIgnoreCase("alpha"), which is
            // positive, so Beta is placed first.
            String val1 = l1.name;
            if (val1 != null) {
                String val2 = l2.name;
                if (val2 != null) {
                    // Arguments are swapped for descending order, ignoring case. A null name on
                    // either side yields 0, leaving that pair unordered.
                    cmp = val2.compareToIgnoreCase(val1);
                }
            }
        } catch(Exception ex) { ex.printStackTrace(); }
        return cmp;
    }
}
