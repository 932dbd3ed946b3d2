/*
 * A plain holder for a category's name and its movies, with one static id-to-category map shared
 * by every caller in the process.
 */
package app.handlers;

import java.util.HashMap;
import java.util.Vector;

/**
 * A movie category of the portal: byId finds it by its id, and Movie.parse adds each movie whose
 * category is known to its items.
 */
public final class VodCategory {
    public static HashMap<String, VodCategory> byId = new HashMap<>();

    public String name;
    public Vector<Movie> items = new Vector<>();
}
