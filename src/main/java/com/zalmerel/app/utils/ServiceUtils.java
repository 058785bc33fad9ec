package com.zalmerel.app.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmerel.app.SharedPrefs;

/**
 * Starts and stops FriendChatService, which notifies the signed-in user of new chat messages, and
 * tells it which chat room is open on screen (no notifications for that room meanwhile).
 */
public class ServiceUtils {
    private static final String TAG = "ServiceUtils";

    /** Starts the chat service when a user is signed in. */
    public static void startServiceFriendChat(Context context) {
        if (SharedPrefs.getUserData(context) == null) {
            return;
        }
        try {
            context.startService(new Intent(context, FriendChatService.class));
        } catch (IllegalStateException e) {
            // Background start not allowed right now; the next foreground start retries.
            Log.w(TAG, "startServiceFriendChat: " + e.getMessage());
        }
    }

    /** Stops the chat service; with clearNotifications its shown notifications are removed too. */
    public static void stopServiceFriendChat(Context context, boolean clearNotifications) {
        context.stopService(new Intent(context, FriendChatService.class));
        FriendChatService.clearOpenRooms();
        if (clearNotifications) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancelAll();
            }
        }
    }

    /** The room is on screen: stop notifying for it and remove its notification. */
    public static void stopRoom(Context context, String roomId) {
        if (roomId == null) {
            return;
        }
        FriendChatService.openRoom(roomId);
        chatSeen(context, roomId);
    }

    /** The room left the screen: notify for it again. */
    public static void startRoom(Context context, String roomId) {
        if (roomId == null) {
            return;
        }
        FriendChatService.closeRoom(roomId);
    }

    /** Removes the notification shown for roomId. */
    public static void chatSeen(Context context, String roomId) {
        if (roomId == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(roomId, FriendChatService.NOTIFICATION_ID);
        }
    }
}
