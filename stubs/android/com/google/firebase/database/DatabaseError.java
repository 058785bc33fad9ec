// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database client).
// The in-process tree never refuses an operation, so none is ever made by it.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "DatabaseError: " + code + " " + message;
    }
}
