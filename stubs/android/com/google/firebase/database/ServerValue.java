// Stand-in for com.google.firebase.database.ServerValue (Firebase Realtime Database client):
// a placeholder that the in-process tree replaces with the write time in milliseconds.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
