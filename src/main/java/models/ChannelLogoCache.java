/*
 * Three static maps, one per content kind, map an entry's name to its logo address; a repeated
 * name keeps the last logo put.
 */
package models;

import java.util.HashMap;

/**
 * Logos of the entries of an M3U playlist by name: live channels, movies and series.
 */
public final class ChannelLogoCache {
    public static HashMap<String, String> liveLogos = new HashMap<>();
    public static HashMap<String, String> movieLogos = new HashMap<>();
    public static HashMap<String, String> seriesLogos = new HashMap<>();
}
