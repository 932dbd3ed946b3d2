/*
 * Compares channels by position only, ascending; equal positions compare as equal.
 */
package sorting;

import java.util.Comparator;

import models.ChannelEntry;

/**
 * Orders of the TV player's channel lists.
 */
public final class ChannelComparators {
    /**
     * The order the channels were stored in: the panel's, or the one the user arranged.
     */
    public static final Comparator<ChannelEntry> CHANNEL_ORDER = new Comparator<ChannelEntry>() {
        @Override
        public int compare(ChannelEntry first, ChannelEntry second) {
            // Integer.compare avoids the overflow that subtracting large positions could cause.
            return Integer.compare(first.position, second.position);
        }
    };
}
