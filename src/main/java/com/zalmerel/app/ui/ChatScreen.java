/*
 * Runs a one-to-one chat screen between the signed-in user and one friend, backed by the Firebase
 * Realtime Database. The screen takes the user from SharedPrefs and takes the friend and an
 * optional room id from the intent. With no room id, it watches the user's contacts for one. Once
 * a room id is known, getChatMessages attaches listeners on members (block flags),
 * chats/<roomId>/typing and messages/<roomId>, and the last of these fills conversation for
 * MessageAdapter. Sending writes the message, creating the room first through setContact when
 * isNew, then copies its fields into chats/<roomId>. onStop detaches the message listeners kept in
 * listeners, onRestart reattaches them, and a layout listener pads the root layout while the
 * keyboard is up.
 */
package com.zalmerel.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalmerel.app.FirebaseUtiles;
import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;
import com.zalmerel.app.data.model.firebasemodels.Message;
import com.zalmerel.app.data.model.firebasemodels.ReportChat;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.Adapter.MessageAdapter;
import com.zalmerel.app.utils.ServiceUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatScreen extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ChatScreen";
    /**
     * Base keyboard height in dp. onCreate converts the full estimate to pixels, and the layout
     * listener uses it as the bottom margin. For example, 200 + 88 = 288 dp on API 21+ becomes 576
     * px at a display density of 2.0.
     */
    private final int DefaultKeyboardDP = 200;
    // Lollipop includes the button bar in the root, so allow more height there
    private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 88 : 32);

    /**
     * userData comes from SharedPrefs. friendUser comes from the intent extra "user" and is
     * replaced by a fresh users/<friendId> snapshot after each send.
     */
    protected User userData, friendUser;
    /**
     * Stays null until it is known from the intent extra "idRoom", the contacts lookup or
     * setContact. The database writes and listeners below return early or are skipped while it is
     * null or empty.
     */
    protected String roomId;

    /**
     * Messages in the order onChildAdded delivers them. The adapter is built from this list, and
     * onRestart clears it before the listeners replay the chat.
     */
    protected ArrayList<Message> conversation = new ArrayList<Message>();
    /**
     * Maps each database reference to the child listener attached on it, so onStop can remove them
     * and onRestart can attach them again. getChatMessages adds the only entry, for
     * messages/<roomId>.
     */
    protected HashMap<DatabaseReference, ChildEventListener> listeners = new HashMap<>();
    protected ChildEventListener childEventListener;
    protected DatabaseReference firebaseDBRef;
    protected MessageAdapter messageAdapter;
    protected LinearLayoutManager layoutManager;
    /**
     * Set to true when the friend is not among the user's contacts. pushMessage then creates the
     * room before the first message, and setContact resets the flag.
     */
    boolean isNew;

    Toolbar toolbar;
    RecyclerView rvMessages;
    RelativeLayout parent, layoutTyping;
    TextView tvTitle, tvTimeDate;
    FloatingActionButton btnSend;
    EditText edMessage;
    ImageView btnBack;
    private CircleImageView userImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chatroom);
        // Assigned before initializeResources because that method can call getChatMessages, which
        // reads firebaseDBRef.
        firebaseDBRef = FirebaseDatabase.getInstance().getReference().child("messages");

        initializeResources();

        // Computed after initializeResources because parent is only found there.
        estimatedKeyboardHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                EstimatedKeyboardDP,
                parent.getResources().getDisplayMetrics());

        // Runs on every global layout pass of the view tree, including when the keyboard opens or
        // closes.
        edMessage.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * Passed to MessageAdapter. A tap does nothing, and a long press asks whether to delete the
     * message.
     */
    MessageAdapter.ChatItemClickListener chatItemClickListener = new MessageAdapter.ChatItemClickListener() {
        @Override
        public void onItemClick(Message message) {
        }

        @SuppressLint("NewApi")
        @Override
        public void onItemLongClick(final int postion, final Message message) {
            AlertDialog.Builder builder;
            // Uses the Material alert theme on API 21 and above and the default dialog theme below
            // that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ChatScreen.this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(ChatScreen.this);
            }


            builder.setTitle(R.string.delete_comment)
                    .setMessage(R.string.comment_delete_message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            // continue with delete
                            FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).child(message.getIdMessage()).removeValue(new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    dialog.dismiss();
                                    Toast.makeText(ChatScreen.this, "Deleted", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    })

                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();


        }
    };



    /**
     * Must run before any message arrives, since updateChatList and the scroll listener call
     * messageAdapter.
     */
    protected void initChatAdapter() {
        messageAdapter = new MessageAdapter(ChatScreen.this, conversation, friendUser,chatItemClickListener);
        rvMessages.setAdapter(messageAdapter);
    }


    protected void initializeResources() {

        // Not reversed, so newest messages are at the end and the code scrolls to the last
        // position itself.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_back);
        }
        userImageView = findViewById(R.id.ivUserImage);
        rvMessages = findViewById(R.id.rvMessages);
        parent = findViewById(R.id.parent);
        layoutTyping = findViewById(R.id.layoutTyping);
        tvTitle = findViewById(R.id.tvTitle);
        tvTimeDate = findViewById(R.id.tvTimeDate);
        btnSend = findViewById(R.id.btnSend);
        edMessage = findViewById(R.id.edMessage);
        btnBack = findViewById(R.id.btnBack);
        rvMessages.setLayoutManager(layoutManager);
        // After each scroll state change, shows the timestamp of the first fully visible message
        // in tvTimeDate. findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
        // visible, which the early return covers.
        rvMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int index = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (index < 0) {
                    return;
                }
                long t = messageAdapter.getItem(index).getTimeStamp();
                tvTimeDate.setText(FirebaseUtiles.getTime(t));
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        userData = SharedPrefs.getUserData(this);
        // Read without a null check, so the intent must carry a "user" parcelable, because
        // showUserImage and the title both dereference it.
        friendUser = getIntent().getParcelableExtra("user");
        showUserImage();
        roomId = getIntent().getStringExtra("idRoom");
        // With a room id from the intent, ServiceUtils marks the chat seen, and initChat marks the
        // friend's last message seen.
        if (roomId != null) {
            ServiceUtils.chatSeen(this, roomId);
            initChat();
        }
        tvTitle.setText(friendUser.getUsername() + "");
        btnSend.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        initChatAdapter();
        // With no room id, keeps listening on users/<myId>, whose contacts map holds friendId to
        // roomId. For example, with contacts {"u42": "chat_id_7"} and friend u42, roomId becomes
        // "chat_id_7" and messages load. isFirstTime stops later updates from attaching the
        // listeners again.
        if (roomId == null || roomId.isEmpty()) {
            FirebaseDatabase.getInstance().getReference().child("users").child(userData.getUser_id()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null) {
                        User user = dataSnapshot.getValue(User.class);
                        if (user != null && user.getContacts() != null) {
                            isNew = !user.getContacts().containsKey(friendUser.getUser_id());
                            if (!isNew) {
                                roomId = user.getContacts().get(friendUser.getUser_id());
                                getChatMessages();
                            }
                        } else {
                            // A missing user node or a missing contacts map both count as a new
                            // chat.
                            isNew = true;
                        }

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        } else {
            getChatMessages();
        }

        // Writes chats/<roomId>/typing/<myId>: true while the trimmed text is non-empty, false
        // once it is empty. Nothing is written before a room exists. Both callbacks write the same
        // value, so each edit writes it twice.
        edMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (roomId != null && !roomId.isEmpty()) {
                    if (!edMessage.getText().toString().trim().isEmpty()) {
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUser_id()).setValue(true);
                    } else {
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUser_id()).setValue(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (roomId != null && !roomId.isEmpty()) {
                    if (!edMessage.getText().toString().trim().isEmpty()) {
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUser_id()).setValue(true);
                    } else {
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUser_id()).setValue(false);
                    }
                }
            }
        });

    }

    /**
     * Picasso loads friendUser's cover URL into the toolbar avatar. This runs again whenever
     * friendUser is replaced.
     */
    private void showUserImage() {
        Picasso.get()
                .load(friendUser.getCoverurl())
                .into(userImageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.chat_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After handling Block, Report or the up arrow, every case still falls through to super.
        switch (item.getItemId()) {
            case R.id.mBlock:
                blockUser();
                break;
            case R.id.mReport:
                sendChatReport();
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Refused for admin friends and skipped with no room. Otherwise it writes a ReportChat under
     * reports/<roomId>, then sets chats/<roomId>/silent to true, and shows the toast only if both
     * writes succeed.
     */
    private void sendChatReport() {
        if (friendUser.isAdmin()) {
            Toast.makeText(ChatScreen.this, "You cannot block or report Customer Service.", Toast.LENGTH_SHORT).show();
        } else if (roomId != null && !roomId.isEmpty()) {
            FirebaseDatabase.getInstance().getReference().child("reports").child(roomId).setValue(new ReportChat(roomId, friendUser.getUser_id(), userData.getUser_id())).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("silent").setValue(true).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    Toast.makeText(ChatScreen.this, "Report Sent", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Toggles this user's flag under members/<roomId>, where false means that member has blocked
     * the chat. The friend's flag is read first. If it is false, the friend has blocked us and
     * nothing changes. Otherwise our own flag is negated, so true becomes false (block: disable
     * input, notify the friend, close the screen) and false becomes true (unblock: enable input).
     */
    private void blockUser() {

        if (friendUser.isAdmin()) {
            Toast.makeText(ChatScreen.this, "You cannot block or report Customer Service. To stop notifications go to settings.", Toast.LENGTH_SHORT).show();
        } else if (roomId != null && !roomId.isEmpty()) {
            FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(friendUser.getUser_id()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // A missing value counts as not blocked.
                    boolean isBlockedByFriend = dataSnapshot.getValue() != null && (!dataSnapshot.getValue(Boolean.class));
                    if (isBlockedByFriend) {
                        Toast.makeText(ChatScreen.this, friendUser.getUsername() + " has blocked you", Toast.LENGTH_SHORT).show();
                    } else {
                        FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(userData.getUser_id()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                boolean value = (!dataSnapshot.getValue(Boolean.class));
                                FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(userData.getUser_id()).setValue(value).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            if (value) {
                                                Toast.makeText(ChatScreen.this, friendUser.getUsername() + " is Unblocked", Toast.LENGTH_SHORT).show();
                                                edMessage.setEnabled(true);
                                                isBlocked = false;

                                            } else {
                                                Toast.makeText(ChatScreen.this, friendUser.getUsername() + " is blocked", Toast.LENGTH_SHORT).show();
                                                edMessage.setEnabled(false);
                                                edMessage.setText("");
                                                isBlocked = true;
                                                // The notification goes out before finish closes the
                                                // activity.
                                                FirebaseUtiles.sendNotification("Blocked", "You are blocked " + " by " + userData.getUsername() + ", you are can no longer message to him ", friendUser.getUser_id());
                                                finish();
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * chats/<roomId> holds the last message's fields as pushMessage writes them. If that message
     * came from the friend, both the message and the chat are marked seen. A node without idSender
     * is ignored.
     */
    protected void initChat() {
        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange:CHATS " + dataSnapshot);
                if (dataSnapshot != null && dataSnapshot.child("idSender").exists()) {
                    Message message = dataSnapshot.getValue(Message.class);
                    if (message != null && !message.getIdSender().equals(userData.getUser_id())) {
                        FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).child(message.getIdMessage()).child("seen").setValue(true);
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("seen").setValue(true);

                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Maps idMessage to the Message object that was added to conversation. onChildRemoved can then
     * pass that same instance to ArrayList.remove, which finds it by reference whether or not
     * Message overrides equals.
     */
    HashMap<String, Message> messages = new HashMap<>();

    /**
     * Appends the message, scrolls to the last position and refreshes the adapter. The date header
     * changes only when the first fully visible position is above 2.
     */
    protected void updateChatList(Message message) {
        conversation.add(message);
        layoutManager.scrollToPosition(conversation.size() - 1);
        messageAdapter.notifyDataSetChanged();
        int index = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (index > 2) {
            tvTimeDate.setText(FirebaseUtiles.getTime(messageAdapter.getItem(index).getTimeStamp()));
        }
    }

    /**
     * If message is null because its id was not in the map, ArrayList.remove finds no null element
     * and the list is unchanged.
     */
    protected void removeChatList(Message message) {
        conversation.remove(message);
        layoutManager.scrollToPosition(conversation.size() - 1);
        messageAdapter.notifyDataSetChanged();
        int index = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (index > 2) {
            tvTimeDate.setText(FirebaseUtiles.getTime(messageAdapter.getItem(index).getTimeStamp()));
        }
    }

    /**
     * Read by onClick before sending. It is set by the members listener and by blockUser.
     */
    boolean isBlocked=false;
    boolean isFirstTime=true;

    /**
     * setTyping runs before the once-only guard, so it runs on every call. The listeners below are
     * attached only on the first call that has a room id.
     */
    private void getChatMessages() {
        setTyping();
        if (!isFirstTime) return;
        if (roomId == null || roomId.isEmpty()) {
            return;
        }

        isFirstTime = false;
        // Watches the friend's member flag. Each change enables or disables input based on that
        // flag and clears the text box.
        FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(friendUser.getUser_id()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                boolean isBlockedByFriend = dataSnapshot.getValue() != null && (!dataSnapshot.getValue(Boolean.class));
                if (isBlockedByFriend) {
                    Toast.makeText(ChatScreen.this, friendUser.getUsername() + " has blocked you", Toast.LENGTH_SHORT).show();
                    edMessage.setEnabled(false);
                    edMessage.setText("");
                } else {
                    edMessage.setEnabled(true);
                    edMessage.setText("");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Walks every member flag and stops at the first false, disabling input. For example, with
        // {me: true, friend: false}, isBlocked ends true and the box is cleared. If our own flag
        // is false, only the "is blocked" toast is shown. If every flag is true, isBlocked ends
        // false.
        FirebaseDatabase.getInstance().getReference().child("members").child(roomId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    isBlocked = (snapshot.getValue() != null && (!snapshot.getValue(Boolean.class)));
                    edMessage.setEnabled(!isBlocked);
                    if (isBlocked) {
                        if (snapshot.getKey().equals(userData.getUser_id())) {
                            Toast.makeText(ChatScreen.this, friendUser.getUsername()+ " is blocked", Toast.LENGTH_SHORT).show();
                        } else {
                            edMessage.setEnabled(false);
                            edMessage.setText("");
                        }
                        break;
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Keys from push() sort by creation time, so orderByKey delivers existing messages oldest
        // first, then each new one. The listener is kept so onStop and onRestart can detach and
        // reattach it.
        firebaseDBRef.child(roomId).orderByKey().addChildEventListener(childEventListener =new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Children without idSender are skipped.
                if (dataSnapshot.getValue() != null && dataSnapshot.child("idSender").exists()) {
                    Message userMessage = dataSnapshot.getValue(Message.class);
                    if (userMessage != null) {
                        updateChatList(userMessage);
                        messages.put(userMessage.getIdMessage(), userMessage);
                    }
                    //mark message as seen
                    if (!userMessage.getIdSender().equals(userData.getUser_id())) {
                    if (userMessage.getIdMessage() != null)
                            FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).child(userMessage.getIdMessage()).child("seen").setValue(true);
                    }
                }
            }

            // Changes, such as a seen flag, are only logged, and the list is not updated.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Log.d(TAG, "onChildChanged: " + dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved: " + dataSnapshot);
                // Uses the id to find the stored instance, then removes it from both the list and
                // the map.
                if (dataSnapshot.getValue() != null && dataSnapshot.child("idSender").exists()) {
                    Message userMessage = dataSnapshot.getValue(Message.class);
                    if (userMessage != null) {
                        removeChatList(messages.get(userMessage.getIdMessage()));
                        messages.remove(userMessage.getIdMessage());
                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }
        });
        listeners.put(firebaseDBRef.child(roomId), childEventListener);
        // Runs after the listeners are attached, and only on the first successful call.
        checkChatStatus();
    }


    /**
     * Watches chats/<roomId>/typing and looks only at the friend's key. True scrolls to the end
     * and shows layoutTyping, and false hides it. Any exception in the handler is caught and
     * dropped, leaving the indicator as it was.
     */
    private void setTyping() {
        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    for (DataSnapshot snap : dataSnapshot.getChildren()) {
                        if (snap.getKey().equals(friendUser.getUser_id())) {
                            if (snap.getValue(Boolean.class)) {
                                layoutManager.scrollToPosition(messageAdapter.getItemCount());
                                layoutTyping.setVisibility(View.VISIBLE);
                            } else {
                                layoutTyping.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void goBack() {
        finish();
    }

    /**
     * An empty string is not sent. onClick passes trimmed text, so whitespace alone is dropped
     * too. The box is cleared before the write starts. idReceiver is only passed on and is not
     * stored in the Message.
     */
    protected void sendMessage(String message, String idSender, String idReceiver) {

        if (message.length() > 0) {
            edMessage.setText("");
            Message chatMessage = new Message();
            chatMessage.setBody(message);
            chatMessage.setIdSender(idSender);
            chatMessage.setTimeStamp(FirebaseUtiles.getCurrentTimeStamp());
            chatMessage.setImage(false);
            chatMessage.setSeen(false);
            pushMessage(chatMessage, idSender, idReceiver);

        }
    }

    /**
     * On the first send of a new chat, setContact creates the room id, members and contacts, and
     * the typing listener is attached. With no room id the method stops.
     */
    protected void pushMessage(final Message newMessage, final String sender, String receiver) {
        if (isNew) {
            setContact(sender, receiver);
            setTyping();
        }
        if (roomId == null || roomId.isEmpty()) {
            return;
        }
        // push().getKey() generates a time-ordered key on the client without writing anything. The
        // message stores it as its own idMessage.
        String postId = FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).push().getKey();
        newMessage.setIdMessage(postId);

        // The completion callback runs whether or not databaseError is set.
        FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).child(postId).setValue(newMessage, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // Reloads the friend so that notifyUser and the avatar reflect the database rather
                // than the intent.
                FirebaseDatabase.getInstance().getReference().child("users").child(friendUser.getUser_id()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null) {
                            friendUser = dataSnapshot.getValue(User.class);
                            showUserImage();
                            // notifyUser is a nullable Boolean, so null is treated as false.
                            if (friendUser.getNotifyUser() != null && friendUser.getNotifyUser()) {
                                FirebaseUtiles.sendMessageNotification(userData, newMessage, friendUser.getUser_id(), roomId);

                            }
                            FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("silent").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // Only the message fields are written, so isAccepted, typing and
                                    // the other fields of the chat node stay.
                                    HashMap<String, Object> lastMessage = new HashMap<>();
                                    lastMessage.put("idMessage", newMessage.getIdMessage());
                                    lastMessage.put("idSender", newMessage.getIdSender());
                                    lastMessage.put("body", newMessage.getBody());
                                    lastMessage.put("timeStamp", newMessage.getTimeStamp());
                                    lastMessage.put("image", newMessage.isImage());
                                    lastMessage.put("seen", newMessage.isSeen());
                                    FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).updateChildren(lastMessage);
                                    // Writes back the silent value just read, so the flag keeps
                                    // its value across the chat update.
                                    FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("silent").setValue(dataSnapshot.getValue());
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                }
                            });
                            // For a new chat, this first call starts the message listener, which
                            // replays the message just written.
                            getChatMessages();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

            }
        });

    }

    /**
     * The room id is "chat_id_" followed by the current timestamp value. Both members start at
     * true, meaning not blocked, and each user's contacts map the other to the room. The contacts
     * listener from initializeResources then fires, and isFirstTime keeps it from attaching the
     * listeners twice.
     */
    protected void setContact(String idSender, String idFriend) {
        roomId = "chat_id_" + FirebaseUtiles.getCurrentTimeStamp();
        friendUser = getIntent().getParcelableExtra("user");
        showUserImage();
        FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(idFriend).setValue(true);
        FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(idSender).setValue(true);
        FirebaseDatabase.getInstance().getReference().child("users").child(idSender).child("contacts").child(idFriend).setValue(roomId);
        FirebaseDatabase.getInstance().getReference().child("users").child(idFriend).child("contacts").child(idSender).setValue(roomId);
        isNew=false;
    }


    /**
     * Reads the system status and navigation bar heights, using 0 if a resource is not found, and
     * compares them with the visible window frame. For example, root 1920, status 63, nav 126: a
     * visible height of 1731 gives a diff of 0 and no margin. A visible height of 1000 gives 731,
     * so the bottom margin becomes estimatedKeyboardHeight, not the measured 731.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int navBarId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navBarHeight = navBarId > 0 ? getResources().getDimensionPixelSize(navBarId) : 0;
            int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
            Rect visibleFrame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            // the keyboard is open when the visible frame is shorter than the root minus the system bars
            int heightDiff = parent.getRootView().getHeight() - (statusBarHeight + navBarHeight + visibleFrame.height());
            if (heightDiff <= 0) {
                // The cast requires parent's container to use FrameLayout.LayoutParams.
                FrameLayout.LayoutParams allLayoutParams = (FrameLayout.LayoutParams) parent.getLayoutParams();
                allLayoutParams.setMargins(0, 0, 0, 0);
                parent.setLayoutParams(allLayoutParams);
            } else {
                int keyboardHeight = estimatedKeyboardHeight;
                FrameLayout.LayoutParams allLayoutParams = (FrameLayout.LayoutParams) parent.getLayoutParams();
                allLayoutParams.setMargins(0, 0, 0, keyboardHeight);
                parent.setLayoutParams(allLayoutParams);
            }
        }
    };

    /**
     * The keyboard estimate in pixels, set in onCreate.
     */
    int estimatedKeyboardHeight;

    /**
     * Send goes ahead only when isBlocked is false. When blocked, the box is cleared and disabled
     * instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                if (!isBlocked) {
                    sendMessage(edMessage.getText().toString().trim(), userData.getUser_id(), friendUser.getUser_id());
                } else {
                    Toast.makeText(this, "Unable to send message", Toast.LENGTH_SHORT).show();
                    edMessage.setText("");
                    edMessage.setEnabled(false);
                }
                break;
            case R.id.btnBack:
                goBack();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with startRoom in onStop, each receiving the roomId current at that moment, which
        // can be null before a room exists.
        ServiceUtils.stopRoom(getApplicationContext(),roomId);
    }

    /**
     * onStop removed the message listeners; they are added again here. They replay the whole chat,
     * so the list starts empty.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        conversation.clear();
        messages.clear();
        messageAdapter.notifyDataSetChanged();
        // Each reference is queried with orderByKey again, matching the first attachment, so the
        // replay comes in key order. The members and typing listeners are not in this map and stay
        // attached.
        for (Map.Entry<DatabaseReference, ChildEventListener> entry : listeners.entrySet()) {
            entry.getKey().orderByKey().addChildEventListener(entry.getValue());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter stops its timer.
        rvMessages.setAdapter(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ServiceUtils.startRoom(getApplicationContext(),roomId);
        // Only the listeners recorded in the map are removed. The members, typing and contacts
        // listeners stay attached.
        for (Map.Entry<DatabaseReference, ChildEventListener> entry : listeners.entrySet()) {
            entry.getKey().removeEventListener(entry.getValue());
        }
    }

    /**
     * Skipped for the default admin account. If we have sent no message in this room and
     * chats/<roomId>/isAccepted has no value, the accept-or-block dialog is shown. For example,
     * when the friend wrote first and isAccepted is unset, the dialog appears. Once it holds true
     * or false, the dialog does not show again.
     */
    private void checkChatStatus() {
        if (getString(R.string.default_admin_id).equals(friendUser.getUser_id())) return;
        FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).orderByChild("idSender").equalTo(userData.getUser_id()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getChildrenCount() <= 0) {
                    //checks whether user accepted chat or not
                    FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("isAccepted").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.getValue() == null) {
                                showBlockDialog();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Not cancelable, so the user must choose Block or Accept.
     */
    private void showBlockDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_chat_screen_dialog);
        TextView tvChat = dialog.findViewById(R.id.tvChatScreen);
        tvChat.setText(friendUser.getUsername() + " wants to chat with you");
        dialog.setCancelable(false);
        // Block sets isAccepted to false and, only if that write succeeds, runs blockUser, which
        // toggles our member flag. The dialog closes at once without waiting for the write.
        dialog.findViewById(R.id.btnBlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("isAccepted").setValue(false).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            blockUser();
                        }
                    }
                });
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Accept stores true, so checkChatStatus finds a value next time and does not show the
        // dialog again.
        dialog.findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("isAccepted").setValue(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
}
