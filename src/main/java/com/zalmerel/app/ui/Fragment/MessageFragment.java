/*
 * Shows the signed-in user's chats from Firebase Realtime Database, one row per contact with that
 * chat's latest message. getChatRoom listens on users/<id>/contacts and passes each contact to
 * getMessages. getMessages records friend id to chat id and attaches a last-message listener on
 * messages/<chatId>. Each message reaching getUserMessage either creates a row, after loading the
 * friend from users/<friendId>, or updates that chat's existing row. In both cases the rows are
 * sorted and the adapter is set again. onDestroyView detaches the listeners and clears contacts
 * and rows, so each new view starts from scratch.
 */
package com.zalmerel.app.ui.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;
import com.zalmerel.app.data.model.firebasemodels.Message;
import com.zalmerel.app.data.model.firebasemodels.UserChat;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.Adapter.UserChatAdapter;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.UsersListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MessageFragment extends Fragment {

    private static final String TAG = "MessageFragment";

    /**
     * Keyed by friend id. All three maps are replaced with empty ones on each onCreateView.
     */
    public Map<String, ChildEventListener> mapChildListener;
    public Map<String, Query> mapQuery;
    /**
     * The first message seen for each friend; its presence decides whether a later message creates
     * a row or updates one.
     */
    public Map<String, Message> messages;
    /**
     * Kept together with contactsListener so that onDestroyView can detach exactly this listener.
     */
    DatabaseReference contactsRef;
    ChildEventListener contactsListener;
    /** Read once where no row may come (no contact, or a chat without messages): closes the dialog then. */
    final ValueEventListener dismissWhenEmpty = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // Only a missing node closes the dialog; when data exists, closing is left to the
            // first row added in getUserMessage.
            if (!dataSnapshot.exists() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };
    FloatingActionButton btnSearch;
    TextView tvEmpty;
    View mView;
    ProgressDialog progressDialog;
    User userData;

    // friend id -> chat id
    final HashMap<String, String> contacts = new HashMap<>();

    // store all user with last message
    ArrayList<UserChat> userChats = new ArrayList<>();

    RecyclerView rvChats;

    //adapter support to show item user
    UserChatAdapter userChatAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        // Shown in getChatRoom and dismissed when a friend's row is first added, or when there is
        // no contact or a contact's chat has no message.
        progressDialog = new ProgressDialog(getActivity());
        btnSearch = mView.findViewById(R.id.btnSearch);
        tvEmpty = mView.findViewById(R.id.tvEmpty);
        rvChats = mView.findViewById(R.id.rvChats);
        rvChats.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvChats.setHasFixedSize(false);
        mapChildListener = new HashMap<>();
        mapQuery = new HashMap<>();
        messages = new HashMap<>();
        // Kept for the adapters that getUserMessage rebuilds.
        userData = SharedPrefs.getUserData(getContext());
        userChatAdapter = new UserChatAdapter(userChats, getContext(), SharedPrefs.getUserData(getContext()));
        rvChats.setAdapter(userChatAdapter);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UsersListActivity.class));
            }
        });

        // Without this call, onCreateOptionsMenu is never called and the search menu item does not
        // appear.
        setHasOptionsMenu(true);

        getChatRoom();

        //Make Visible/Invisible BottomBar TabsLayoutBar in MainActivity
        ((MainActivity) Objects.requireNonNull(getActivity())).checkVisibility();
        return mView;
    }

    /**
     * Removes the Firebase listeners of this view and forgets the contacts and rows, so the next
     * onCreateView builds them again from the start.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // contactsRef stays null when getChatRoom returned early because no user was signed in.
        if (contactsRef != null) {
            contactsRef.removeEventListener(contactsListener);
        }
        // Each query's listener is found under the same friend id key that getMessages used to
        // register it.
        for (Map.Entry<String, Query> entry : mapQuery.entrySet()) {
            entry.getValue().removeEventListener(mapChildListener.get(entry.getKey()));
        }
        // Clearing contacts lets getMessages treat every contact as new when the next view is
        // created.
        contacts.clear();
        userChats.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat_rooms, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mSearch) {
            startActivity(new Intent(getContext(), UsersListActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the snapshot as a Message. When the friend has no stored message yet, it stores one
     * and loads the friend's user record once, then adds a row. Otherwise it replaces the last
     * message of the row whose chat id matches this friend's chat. Both paths sort userChats by
     * UserChat's natural order and install a new adapter over the same list.
     */
    private void getUserMessage(final DataSnapshot dataSnapshot, final String friendId) {
        if (dataSnapshot != null) {
            final Message message = dataSnapshot.getValue(Message.class);
            if (message != null && messages.get(friendId) == null) {
                messages.put(friendId, message);
                DatabaseReference reference = FirebaseDatabase.getInstance().getReference();

                reference.child("users")
                        .child(friendId)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (dataSnapshot != null) {
                                    User friendUser = dataSnapshot.getValue(User.class);
                                    Log.d(TAG, "onDataChange:12  friendId " + friendId);
                                    Log.d(TAG, "onDataChange:12 friendUser  " + friendUser);
                                    if (friendUser != null) {
                                        Log.d(TAG, "onDataChange:12 " + friendUser);
                                        // The row's chat id comes from contacts, so later updates
                                        // can find this row by chat id.
                                        UserChat userChat = new UserChat(contacts.get(friendId), friendUser, message);
                                        userChats.add(userChat);
                                        Collections.sort(userChats);
                                        userChatAdapter = new UserChatAdapter(userChats, getActivity(), userData);
                                        rvChats.setAdapter(userChatAdapter);
                                        tvEmpty.setVisibility(View.GONE);

                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
            } else {
                // Linear scan that stops at the first row with this friend's chat id; if there is
                // no such row yet, nothing is updated and only the sort runs.
                for (int i = 0; i < userChats.size(); i++) {
                    if (userChats.get(i).getChatId().equals(contacts.get(friendId))) {
                        userChats.get(i).setLastMessage(message);
                        break;
                    }
                }

                Collections.sort(userChats);
                userChatAdapter = new UserChatAdapter(userChats, getActivity(), userData);
                rvChats.setAdapter(userChatAdapter);

            }
        }
    }

    /**
     * Handles a contact snapshot whose key is the friend id and whose value is the chat id.
     * Contacts already in contacts are skipped, so a changed contact that is already known does
     * nothing. For a new contact, it stores the pair and attaches a child listener to the chat's
     * last message.
     */
    private void getMessages(final DataSnapshot dataSnapshotContact) {
        if (dataSnapshotContact != null) {
            if (!contacts.containsKey(dataSnapshotContact.getKey())) {

                // getValue() must not be null here; the value is turned into the chat id string.
                String chatId = dataSnapshotContact.getValue().toString();
                final String friendId = dataSnapshotContact.getKey();
                contacts.put(friendId, chatId);
                // A query and a listener are created only when neither exists for this friend.
                // Otherwise the existing listener is removed first and then added again, so it is
                // never registered twice on the same query.
                if (mapQuery.get(friendId) == null && mapChildListener.get(friendId) == null) {
                    // limitToLast(1) limits the listener to the newest message child, so
                    // onChildAdded reports it at start and again each time a newer message
                    // arrives.
                    mapQuery.put(friendId, FirebaseDatabase.getInstance()
                            .getReference()
                            .child("messages")
                            .child(chatId)
                            .limitToLast(1));
                    mapChildListener.put(friendId, new ChildEventListener() {
                        @Override
                        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                            // Only children with an "idSender" field are treated as messages.
                            if (dataSnapshot.child("idSender").exists()) {
                                getUserMessage(dataSnapshot, friendId);
                            }
                        }

                        @Override
                        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                            if (dataSnapshot.child("idSender").exists()) {
                                getUserMessage(dataSnapshot, friendId);
                            }
                        }

                        @Override
                        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

                        }

                        @Override
                        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String previousChildName) {

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                    mapQuery.get(friendId).addChildEventListener(mapChildListener.get(friendId));
                    // A chat without messages adds no row, so it closes the dialog here.
                    mapQuery.get(friendId).addListenerForSingleValueEvent(dismissWhenEmpty);
                } else {
                    mapQuery.get(friendId).removeEventListener(mapChildListener.get(friendId));
                    mapQuery.get(friendId).addChildEventListener(mapChildListener.get(friendId));
                }
            }
        }
    }

    /**
     * Method get Chat Room (Messages)
     */
    private void getChatRoom() {
        User user = SharedPrefs.getUserData(getContext());
        if (user == null) {
            Toast.makeText(getActivity(), "Please Signin first!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown only while the activity is present and not finishing, because
        // showing it on a finishing activity can fail.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        contactsRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getUser_id())
                .child("contacts");
        // onChildAdded runs once for each existing contact and then for each contact added later.
        contactsRef.addChildEventListener(contactsListener = new ChildEventListener() {
                    @Override
                    public void onChildAdded(@NonNull final DataSnapshot dataSnapshotContact, String previousChildName) {
                        getMessages(dataSnapshotContact);
                    }

                    @Override
                    public void onChildChanged(@NonNull final DataSnapshot dataSnapshotContact, String previousChildName) {
                        getMessages(dataSnapshotContact);
                    }

                    @Override
                    public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String previousChildName) {

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
        // With no contacts no row is ever added, so the dialog is closed here.
        contactsRef.addListenerForSingleValueEvent(dismissWhenEmpty);
    }
}
