// Stand-in for firebase-database's com.google.firebase.database.DatabaseError: the error handed to cancel and completion callbacks.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
