package com.google.firebase.database;

/**
 * Stand-in for Firebase's ValueEventListener (the in-process database never cancels, so
 * onCancelled is not called by it).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
