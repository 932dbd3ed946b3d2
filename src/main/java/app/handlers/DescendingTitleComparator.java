/*
 * Raw comparator used to sort VodEntry lists Z to A by title.
 */
package app.handlers;

import java.util.Comparator;

import models.VodEntry;

/**
 * Sorts by title in descending order, ignoring case. If either title is null, the pair compares as
 * equal.
 */
public final class DescendingTitleComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {

        // The casts run outside the try, so a non-VodEntry element throws ClassCastException to
        // the sort.
        VodEntry e1 = (VodEntry) o1;
        VodEntry e2 = (VodEntry) o2;
        int comp = 0;
        try {
            if (e1.title != null && e2.title != null)
                comp = e2.title.compareToIgnoreCase(e1.title);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return comp;
    }
}
