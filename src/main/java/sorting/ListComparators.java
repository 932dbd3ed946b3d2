/*
 * Both comparators order ascending by the position field and treat ties as equal, so a stable sort
 * keeps tied items in their current order.
 */
package sorting;

import java.util.Comparator;

import models.CategoryEntry;
import models.ChannelEntry;

/**
 * Orders of the TV player's category list and favourites list.
 */
public final class ListComparators {
    /**
     * The order the categories were stored in: the panel's, or the one the user arranged.
     */
    public static final Comparator<CategoryEntry> CATEGORY_ORDER = new Comparator<CategoryEntry>() {
        @Override
        public int compare(CategoryEntry first, CategoryEntry second) {
            return Integer.compare(first.position, second.position);
        }
    };

    /**
     * The order the favourites were added in, or the one the user arranged.
     */
    public static final Comparator<ChannelEntry> FAVOURITE_ORDER = new Comparator<ChannelEntry>() {
        @Override
        public int compare(ChannelEntry first, ChannelEntry second) {
            // Favourites reuse ChannelEntry.position, so the same field means favourite order here
            // and channel order in ChannelComparators.
            return Integer.compare(first.position, second.position);
        }
    };
}
