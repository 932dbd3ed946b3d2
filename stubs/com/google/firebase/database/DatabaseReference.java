package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the in-process FirebaseDatabase. A value
 * listener gets the path's current value on the main thread once it is added, as Firebase
 * delivers the initial data; removeEventListener stops a delivery not yet made.
 */
public final class DatabaseReference {
    public final FirebaseDatabase database;
    public final String path;
    public final java.util.Set<ValueEventListener> listeners = new java.util.HashSet<>();

    public DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        // Delivers one snapshot only, and later changes to database.values never reach the
        // listener; Firebase calls onDataChange again on every change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onDataChange(new DataSnapshot(path, database.values.get(path)));
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
