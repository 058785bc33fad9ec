/*
 * Models a chat report for the Firebase Realtime Database: a chat id, the reported id, the
 * reporting user id and a creation-time map. The map starts as the ServerValue.TIMESTAMP
 * placeholder, which the database replaces with its own clock in milliseconds on write.
 * getTimestampCreatedLong reads the stored value back as a long.
 */
package com.zalmerel.app.data.model.firebasemodels;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;

public class ReportChat {
    String chatId;
    String ReportedId;
    /**
     * Kept as a map under the single key "timestamp" so the placeholder can be written as-is.
     */
    private HashMap<String, Object> createdTimestamp;
    String userId;

    public ReportChat(String chatId, String reportedId, String userId) {
        this.chatId = chatId;
        ReportedId = reportedId;
        this.userId = userId;
        createdTimestamp = new HashMap<>();
        createdTimestamp.put("timestamp", ServerValue.TIMESTAMP);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public HashMap<String, Object> getCreatedTimestamp() {
        return createdTimestamp;
    }

    /**
     * Takes no argument: it resets the map to a fresh placeholder, so server time is taken again
     * on the next write.
     */
    public void setCreatedTimestamp() {
        createdTimestamp = new HashMap<>();
        createdTimestamp.put("timestamp", ServerValue.TIMESTAMP);
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getReportedId() {
        return ReportedId;
    }

    public void setReportedId(String reportedId) {
        ReportedId = reportedId;
    }


    @Exclude
    public long getTimestampCreatedLong() {
        Object timestamp = createdTimestamp.get("timestamp");
        // Until the server fills it in, the value is the ServerValue.TIMESTAMP placeholder map.
        return timestamp instanceof Number ? ((Number) timestamp).longValue() : System.currentTimeMillis();
    }
}
