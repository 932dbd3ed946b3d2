/*
 * Static holder of the loaded playlist's lists and indexes, which loaders fill and screens read
 * without passing them around. The M3U fields pair an ordered vector with a map keyed by group or
 * series name. categoryNames rebuilds the phone player's row labels from categories on each call.
 * clearAll resets the panel category lists, the lookups on Channel and ChannelCategory, and
 * Channels.all.
 */
package app.handlers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import app.livetv.CatchupCategory;
import models.Channel;
import models.ChannelCategory;
import models.ChannelGroup;
import models.ChannelLogoItem;
import models.ListEntry;
import models.LiveCategoryEntry;
import models.MovieCategory;
import models.PlaylistItem;
import models.SeriesCategory;
import models.SeriesGroup;

/**
 * What the loaded playlist holds, shared by the screens for the life of the process. HomeActivity
 * empties it (clearCaches) before a playlist is loaded.
 */
public final class SessionState {
    /**
     * The device's playlists as the activation server lists them.
     */
    public static Vector<PlaylistItem> playlists = new Vector<>();

    // Panel playlists
    /**
     * Catch-up categories, Favourite and History first.
     */
    public static Vector<CatchupCategory> catchupCategories = new Vector<>();
    /**
     * Live categories of the phone load that are not hidden.
     */
    public static Vector<LiveCategoryEntry> liveCategories = new Vector<>();
    /**
     * Live categories of the phone player with their channels; row n of categoryNames() above 1
     * is categories.get(n - 2).
     */
    public static Vector<ChannelCategory> categories = new Vector<>();
    /**
     * Movie and series categories that are not hidden.
     */
    public static Vector<MovieCategory> movieCategories = new Vector<>();
    public static Vector<SeriesCategory> seriesCategoryList = new Vector<>();

    // M3U playlists, filled by PlaylistParser
    /**
     * Live channels in playlist order; liveCategoryIndex finds a live group by its title.
     */
    public static Vector<ChannelLogoItem> liveChannels = new Vector<>();
    /**
     * Keyed by group title. It is a HashMap, so iterating it does not follow playlist order,
     * unlike m3uMovieGroups.
     */
    public static HashMap<String, ChannelGroup> liveCategoryIndex = new HashMap<>();
    /**
     * Movies in playlist order; m3uMovieGroups holds the movies of each group, groups in playlist
     * order.
     */
    public static Vector<ListEntry> m3uMovies = new Vector<>();
    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows the order in which
     * groups were first put in.
     */
    public static HashMap<String, Vector<ListEntry>> m3uMovieGroups = new LinkedHashMap<>();
    /**
     * Series episodes in playlist order; seriesChannelIndex finds a series by its name and
     * seriesCategories lists the groups of the series in playlist order.
     */
    public static Vector<ListEntry> seriesChannels = new Vector<>();
    /**
     * Keyed by series name in a HashMap, so group order comes from seriesCategories, not from this
     * map.
     */
    public static HashMap<String, SeriesGroup> seriesChannelIndex = new HashMap<>();
    public static Vector<String> seriesCategories = new Vector<>();

    /**
     * Names of the favourite channels of the list on screen, for the favourite marks.
     */
    public static Vector<String> favouriteNames = new Vector<>();
    /**
     * Ids of the favourite movies, for the favourite marks.
     */
    public static Vector<String> favoriteIds = new Vector<>();

    /**
     * Row names of the phone player's category list: Favourites, Recent, then each category.
     */
    public static Vector<String> categoryNames() {
        // A new vector is built on each call, so an adapter given one does not see later changes
        // to categories. Example: with categories News and Sports, the rows are Favourites,
        // Recent, News and Sports, and row 3 is categories.get(1).
        Vector<String> names = new Vector<>();
        names.add("Favourites");
        names.add("Recent");
        for (ChannelCategory category : categories) {
            names.add(category.name);
        }
        return names;
    }

    /**
     * Empties the phone player's categories and channels and the movie and series categories,
     * which HomeActivity.clearCaches does not name one by one.
     */
    public static void clearAll() {
        // Any exception is logged and skips the remaining clears, but never reaches the caller.
        try {
            categories.clear();
            movieCategories.clear();
            seriesCategoryList.clear();
            // The static lookups on ChannelCategory and Channel are cleared with the vectors, so
            // no lookup by id or name finds an entry from the previous load.
            ChannelCategory.byId.clear();
            Channel.byName.clear();
            Channels.all.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
