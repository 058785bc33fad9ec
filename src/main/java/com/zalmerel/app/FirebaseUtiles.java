package com.zalmerel.app;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalmerel.app.data.model.firebasemodels.Message;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.Adapter.MenuAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Chat helpers: time labels for messages and feeds, and push notifications to another user's FCM
 * token (users/&lt;id&gt;/fcm), posted to the push endpoint "fcm/send" of the API server.
 */
public class FirebaseUtiles {
    private static final String TAG = "FirebaseUtiles";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** The side menu's adapter, kept so its unread badge can be refreshed from anywhere. */
    public static MenuAdapter menyAdapter;

    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    /** Date and time of a message, for the chat screen's date bar. */
    public static String getTime(long timeStamp) {
        return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(new Date(timeStamp));
    }

    /**
     * "Just now" under a minute, a relative span ("5 minutes ago") under a day, otherwise the
     * date in the device's date format.
     */
    public static String getTimeAgo(long timeStamp, Context context) {
        long now = System.currentTimeMillis();
        long diff = now - timeStamp;
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return "Just now";
        }
        if (diff < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(timeStamp, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(timeStamp));
    }

    /**
     * Label for a feed item: a relative span when publishedTime lies within the last day, the
     * published date text as given otherwise.
     */
    public static String getTimeWithFeed(String publishedDate, long publishedTime) {
        long now = System.currentTimeMillis();
        long diff = now - publishedTime;
        if (diff >= 0 && diff < DateUtils.DAY_IN_MILLIS) {
            if (diff < DateUtils.MINUTE_IN_MILLIS) {
                return "Just now";
            }
            return DateUtils.getRelativeTimeSpanString(publishedTime, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return publishedDate;
    }

    /** Sends a plain notification (title and body) to the user receiverId. */
    public static void sendNotification(String title, String body, String receiverId) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "notification");
        } catch (JSONException e) {
            Log.e(TAG, "sendNotification: ", e);
        }
        sendToUser(receiverId, title, body, data);
    }

    /** Tells receiverId that sender wrote message in chat room roomId. */
    public static void sendMessageNotification(User sender, Message message, String receiverId, String roomId) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "message");
            data.put("roomId", roomId);
            data.put("senderId", sender.getUser_id());
            data.put("messageId", message.getIdMessage());
        } catch (JSONException e) {
            Log.e(TAG, "sendMessageNotification: ", e);
        }
        sendToUser(receiverId, sender.getUsername(), message.getBody(), data);
    }

    private static void sendToUser(String receiverId, final String title, final String body, final JSONObject data) {
        FirebaseDatabase.getInstance().getReference().child("users").child(receiverId).child("fcm")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String token = dataSnapshot.getValue(String.class);
                        if (token == null || token.isEmpty()) {
                            return;
                        }
                        post(buildPayload(token, title, body, data));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e(TAG, "token lookup cancelled: " + databaseError.getMessage());
                    }
                });
    }

    static JSONObject buildPayload(String token, String title, String body, JSONObject data) {
        JSONObject payload = new JSONObject();
        try {
            JSONObject notification = new JSONObject();
            notification.put("title", title);
            notification.put("body", body);
            notification.put("sound", "default");
            payload.put("to", token);
            payload.put("notification", notification);
            payload.put("data", data);
        } catch (JSONException e) {
            Log.e(TAG, "buildPayload: ", e);
        }
        return payload;
    }

    private static void post(JSONObject payload) {
        Request request = new Request.Builder()
                .url(APIClient.getBaseUrl() + "fcm/send")
                .post(RequestBody.create(payload.toString(), JSON))
                .build();
        APIClient.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "push failed", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Log.d(TAG, "push sent: " + response.code());
                response.close();
            }
        });
    }
}
