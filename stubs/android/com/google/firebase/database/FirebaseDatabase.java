// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database client):
// one in-process tree per process (see Tree), no network.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    @NonNull
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    /** Empties the tree and drops every listener, without firing events (for tests). */
    public static void resetInProcessTree() {
        Tree.reset();
    }
}
