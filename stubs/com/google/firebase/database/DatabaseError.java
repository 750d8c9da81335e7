/*
 * Stand-in for firebase-database's DatabaseError (see FirebaseDatabase). The database in the process
 * never cancels a listener, so none is made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new IllegalStateException(message);
    }
}
