package app.handlers;

import java.util.Comparator;

import models.ListEntry;

public final class ByTitleComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ListEntry first = (ListEntry) o1;
        ListEntry second = (ListEntry) o2;

        try {
            if ((first.title != null)  && (second.title != null))  return  first.title.compareToIgnoreCase(second.title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null title sorts before every title, and two null titles compare as equal.
        return (first.title == null ? 0 : 1) - (second.title == null ? 0 : 1);
    }
}
