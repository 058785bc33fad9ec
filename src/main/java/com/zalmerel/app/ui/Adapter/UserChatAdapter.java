/*
 * Lists the user's chats, one row per UserChat, with the friend's picture, name, time of the last
 * message and the last message's body rendered from HTML. Tapping a row opens ChatScreen for that
 * chat room with the friend's User attached. A row is bold only when the last message came from
 * the friend and is not yet seen. The constructor replaces the four static listener and query maps
 * with empty ones on every call.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.zalmerel.app.FirebaseUtiles;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.firebasemodels.Message;
import com.zalmerel.app.data.model.firebasemodels.UserChat;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.ChatScreen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserChatAdapter extends RecyclerView.Adapter<UserChatAdapter.MyViewHolder> {
    private static final String TAG = "UserChatAdapter";
    ArrayList<UserChat> userChats;
    Context context;
    User userData;
    HashMap<String, Message> messages;
    /**
     * Static maps shared by all instances and emptied whenever a new adapter is constructed.
     */
    public static Map<String, ChildEventListener> mapChildListener, mapChildListenerOnline;
    public static Map<String, DatabaseReference> mapQueryOnline;
    public static Map<String, Query> mapQuery;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the row's root layout params are not taken from the
        // RecyclerView.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_chat, null, false));

    }

    public UserChatAdapter(final ArrayList<UserChat> users, Context context, User user) {
        this.userChats = users;
        this.context = context;
        this.userData = user;

        mapChildListener = new HashMap<>();
        mapChildListenerOnline = new HashMap<>();
        mapQueryOnline = new HashMap<>();
        mapQuery = new HashMap<>();

        messages = new HashMap<>();

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: " + position + " -- " + userChats.get(position));

        final UserChat userChat = userChats.get(position);

        Picasso.get().load(userChat.getFriendUser().getCoverurl()).into(holder.IV_UserImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The friend is read from the list when the tap happens, not at bind time.
                User userChosen = userChats.get(position).getFriendUser();

                // When the friend is the default admin, its contacts are cleared before it is
                // passed to the chat screen.
                if (userChosen != null && userChosen.getUser_id().equals(context.getString(R.string.default_admin_id))) {
                    userChosen.setContacts(null);
                }
                Intent intent = new Intent(context, ChatScreen.class);
                // ChatScreen receives the chat id under "idRoom" and the friend under "user".
                intent.putExtra("idRoom", userChats.get(position).getChatId());
                intent.putExtra("user", userChosen);
                context.startActivity(intent);
            }
        });

        holder.tvUserName.setText(userChat.getFriendUser().getUsername());
        // The body is treated as HTML, so its tags become styled text instead of showing as raw
        // markup.
        holder.tvLastMessage.setText(Html.fromHtml(userChat.getLastMessage().getBody()));
        holder.tvTimeMessage.setText(FirebaseUtiles.getTimeAgo(userChat.getLastMessage().getTimeStamp(), context));

        // A message counts as the user's own when its sender id equals userData's user id.
        boolean isMyMessage = userChats.get(position).getLastMessage().getIdSender().equals(userData.getUser_id());

        // Own or seen messages are shown in normal weight; an unseen message from the friend is
        // shown in bold.
        if (isMyMessage || userChats.get(position).getLastMessage().isSeen()){

            holder.tvLastMessage.setTypeface(null, Typeface.NORMAL);
            holder.tvUserName.setTypeface(null, Typeface.NORMAL);
        }else {

            holder.tvLastMessage.setTypeface(null, Typeface.BOLD);
            holder.tvUserName.setTypeface(null, Typeface.BOLD);
        }


    }

    @Override
    public int getItemCount() {
        return userChats.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvLastMessage, tvTimeMessage, tvUserName;
        ImageView IV_UserImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTimeMessage = itemView.findViewById(R.id.tvTimeMessage);
            tvLastMessage = itemView.findViewById(R.id.tvLastMessage);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            IV_UserImage = itemView.findViewById(R.id.IV_UserImage);
        }
    }



}
