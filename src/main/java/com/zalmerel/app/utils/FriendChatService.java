/*
 * A started, unbound Service. It listens to users/<me>/contacts, where each child maps a friend id
 * key to a room id value. For each room it attaches one value listener on chats/<roomId>, and that
 * node holds the room's latest message. Each change is screened: own messages, messages older than
 * the service start, silent rooms and rooms open on screen are dropped. A surviving message
 * triggers a one-shot read of the friend's profile before the notification is built. The static
 * open-room set is shared with callers that have no instance, and onDestroy detaches every
 * listener the two maps recorded.
 */
package com.zalmerel.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;
import com.zalmerel.app.data.model.firebasemodels.Message;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.ChatScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Watches the last message (chats/&lt;roomId&gt;) of every room in users/&lt;me&gt;/contacts and shows a
 * notification when a friend writes, unless the room is open on screen or marked silent.
 */
public class FriendChatService extends Service {
    /**
     * Used with the room id as the notification tag, so each room has at most one notification,
     * and it can be cancelled by that pair.
     */
    static final int NOTIFICATION_ID = 4711;
    private static final String CHANNEL_ID = "chat_messages";
    /**
     * Static, so it can be updated without a service instance and outlives one. Each access goes
     * through the synchronized static methods below, which lock on the class.
     */
    private static final Set<String> openRooms = new HashSet<>();

    /**
     * Keyed by room id. watchRoom fills this map and roomListeners together, so onDestroy finds a
     * reference for every listener.
     */
    private final Map<String, DatabaseReference> roomRefs = new HashMap<>();
    private final Map<String, ValueEventListener> roomListeners = new HashMap<>();
    private DatabaseReference contactsRef;
    private ChildEventListener contactsListener;
    private User me;
    /**
     * Wall-clock time at the first start. Messages stamped earlier are not notified, so the
     * snapshot each room listener delivers when attached stays silent.
     */
    private long startTime;

    static synchronized void openRoom(String roomId) {
        openRooms.add(roomId);
    }

    static synchronized void closeRoom(String roomId) {
        openRooms.remove(roomId);
    }

    static synchronized void clearOpenRooms() {
        openRooms.clear();
    }

    static synchronized boolean isRoomOpen(String roomId) {
        return openRooms.contains(roomId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startService call reaches onStartCommand again. A non-null listener means
        // everything is already attached, so nothing is attached twice.
        if (contactsListener != null) {
            return START_STICKY;
        }
        me = SharedPrefs.getUserData(this);
        // Without a stored user and id there is no contacts path to watch, so the service stops
        // and asks not to be restarted.
        if (me == null || me.getUser_id() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        startTime = System.currentTimeMillis();
        contactsRef = FirebaseDatabase.getInstance().getReference().child("users").child(me.getUser_id()).child("contacts");
        contactsListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {
                // Existing contacts arrive here once when the listener attaches, and new ones as
                // they are added, so each contact room gets watched.
                watchRoom(snapshot.getKey(), snapshot.getValue(String.class));
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {
                // A contact whose room id changed is handled like a new one; watchRoom skips room
                // ids it already watches.
                watchRoom(snapshot.getKey(), snapshot.getValue(String.class));
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        contactsRef.addChildEventListener(contactsListener);
        return START_STICKY;
    }

    private void watchRoom(final String friendId, final String roomId) {
        if (friendId == null || roomId == null) {
            return;
        }
        // One listener per room: a room id reported again, by a change event or by a second
        // contact, is not attached twice.
        if (roomListeners.containsKey(roomId)) {
            return;
        }
        DatabaseReference roomRef = FirebaseDatabase.getInstance().getReference().child("chats").child(roomId);
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Message message = snapshot.getValue(Message.class);
                // "silent" is read from the same room node as the message fields.
                Boolean silent = snapshot.child("silent").getValue(Boolean.class);
                // me is non-null here, because listeners are attached only after the check in
                // onStartCommand. The null message check comes first, so getIdSender is never
                // called on null.
                if (message == null || message.getIdSender() == null
                        || message.getIdSender().equals(me.getUser_id())
                        || message.getTimeStamp() < startTime
                        || Boolean.TRUE.equals(silent)
                        || isRoomOpen(roomId)) {
                    return;
                }
                // The friend's profile is read first, so the notification title and the chat it
                // opens use that profile.
                notifyMessage(friendId, roomId, message);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        // Both maps are filled together before attaching, so onDestroy can always pair this
        // listener with its reference.
        roomRefs.put(roomId, roomRef);
        roomListeners.put(roomId, listener);
        roomRef.addValueEventListener(listener);
    }

    private void notifyMessage(final String friendId, final String roomId, final Message message) {
        FirebaseDatabase.getInstance().getReference().child("users").child(friendId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        User friend = snapshot.getValue(User.class);
                        // A friend id with no profile in the database gives no notification.
                        if (friend != null) {
                            showNotification(friend, roomId, message);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }

    private void showNotification(User friend, String roomId, Message message) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from API 26 on. Creating one with an existing id does not reset it,
        // so doing this on every message leaves a user-changed importance alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Messages from the configured admin id follow the admin sound setting, and all others
        // follow the general sound setting.
        boolean fromAdmin = getString(R.string.default_admin_id).equals(friend.getUser_id());
        boolean sound = fromAdmin ? SharedPrefs.getAdminPlaySound(this) : SharedPrefs.getPlaySound(this);

        Intent intent = new Intent(this, ChatScreen.class);
        intent.putExtra("user", friend);
        intent.putExtra("idRoom", roomId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The room id's hash is the request code, so each room gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras, and FLAG_IMMUTABLE is required on recent API
        // levels.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, roomId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(friend.getUsername())
                .setContentText(message.getBody())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (sound) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        // The room id as tag and the fixed id replace an earlier notification for the same room
        // instead of stacking another. ServiceUtils.chatSeen cancels by the same pair.
        manager.notify(roomId, NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        // Both are null when onStartCommand stopped early.
        if (contactsRef != null && contactsListener != null) {
            contactsRef.removeEventListener(contactsListener);
        }
        for (Map.Entry<String, ValueEventListener> entry : roomListeners.entrySet()) {
            roomRefs.get(entry.getKey()).removeEventListener(entry.getValue());
        }
        roomRefs.clear();
        roomListeners.clear();
        // Cleared, so the guard in onStartCommand no longer treats the listeners as attached.
        contactsListener = null;
        super.onDestroy();
    }
}
