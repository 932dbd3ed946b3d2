package com.google.firebase.database;

/**
 * Stand-in for Firebase's DataSnapshot: the path and the value found there (null when none).
 */
public final class DataSnapshot {
    public final String path;
    /**
     * Firebase reads this through getValue().
     */
    public final Object value;

    public DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }
}
