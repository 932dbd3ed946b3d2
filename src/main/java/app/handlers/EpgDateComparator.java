/*
 * Comparator for the guide's day strings that borrows the date format held by the EPG handler's
 * activity.
 */
package app.handlers;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders the guide's days by date, reading them with the date format of the guide screen.
 * Days that cannot be read keep their text order.
 */
public final class EpgDateComparator implements Comparator<String> {
    /**
     * The handler is used only to reach activity.dateFormat at compare time, so whatever format is
     * set then decides the order.
     */
    public final EpgListingsResponseHandler handler;

    public EpgDateComparator(EpgListingsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final int compare(String first, String second) {
        try {
            Date firstDate = handler.activity.dateFormat.parse(first);
            Date secondDate = handler.activity.dateFormat.parse(second);
            return firstDate.compareTo(secondDate);
        } catch (Exception e) {
            e.printStackTrace();
            // If either string fails to parse, the pair falls back to plain text order.
            return first.compareTo(second);
        }
    }
}
