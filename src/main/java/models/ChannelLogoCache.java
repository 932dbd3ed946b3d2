package models;

import java.util.HashMap;

/**
 * Logos of the entries of an M3U playlist by name: live channels, movies and series.
 */
public final class ChannelLogoCache {
    public static HashMap<String, String> iconCache = new HashMap<>();
    public static HashMap<String, String> urlCache = new HashMap<>();
    public static HashMap<String, String> nameCache = new HashMap<>();
}
