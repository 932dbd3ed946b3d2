/*
 * Holds one mutable static string used to build full picture addresses.
 */
package app.handlers;

/**
 * The scheme of the portal's addresses, put before a host name when a movie's picture address
 * comes without one (Movie.parse).
 */
public final class ServerConfig {
    /**
     * Stored without the "://" separator, which the caller must add.
     */
    public static String scheme = "http";
}
