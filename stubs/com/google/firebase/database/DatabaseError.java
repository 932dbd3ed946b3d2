package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError: the reason a listener was cancelled.
 */
public final class DatabaseError {
    /**
     * Has no code, unlike Firebase's getCode().
     */
    public final String message;

    public DatabaseError(String message) {
        this.message = message;
    }
}
