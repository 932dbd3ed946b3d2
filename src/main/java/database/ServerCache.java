/*
 * Static holder for one shared instance, null until assigned.
 */
package database;

/**
 * The process-wide server cache; HomeActivity creates the one instance on start.
 */
public final class ServerCache {
    public static ServerCache instance;
}
