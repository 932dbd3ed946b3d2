/*
 * Static holder for one shared instance, null until assigned.
 */
package database;

/**
 * The process-wide local cache; HomeActivity creates the one instance on start.
 */
public final class LocalCache {
    public static LocalCache instance;
}
