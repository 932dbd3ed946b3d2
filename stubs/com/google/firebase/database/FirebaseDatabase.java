package com.google.firebase.database;

import java.util.HashMap;

/**
 * Stand-in for Firebase Realtime Database (not served): an in-process database whose values live
 * in a map keyed by path. getInstance() gives the one database, getReference() its root.
 */
public final class FirebaseDatabase {
    public static FirebaseDatabase instance;

    /**
     * Values live in memory only, whereas Firebase persists them and syncs them with its server.
     */
    public final HashMap<String, Object> values = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
