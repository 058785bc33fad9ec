/*
 * Shows a chat conversation in a RecyclerView and picks a layout for each message by comparing its
 * sender id with the signed-in user's id, which the constructor reads from SharedPrefs. The
 * adapter keeps the caller's list itself, so add appends to it and notifies only the new last
 * slot. onBindViewHolder stores each row's adapter position in the view tag, and the shared click
 * and long-click listeners read that tag to fetch the message and pass it to the
 * ChatItemClickListener. Friend rows show the body as HTML with the friend's cover image, user
 * rows show plain text, and every bind starts a slide-in animation.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.zalmerel.app.FirebaseUtiles;
import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;
import com.zalmerel.app.data.model.firebasemodels.Message;
import com.zalmerel.app.data.model.models.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final String TAG="MessageAdapter";

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder switches on, each mapping
     * to its own layout and holder class.
     */
    public static final int VIEW_TYPE_USER_MESSAGE = 0;
    public static final int VIEW_TYPE_FRIEND_MESSAGE = 1;
    public static final int VIEW_TYPE_FRIEND_TYPING = 2;

    protected Context context;
    /**
     * Assigned straight from the constructor argument, so the caller and the adapter change the
     * same list.
     */
    protected ArrayList<Message> conversation;
    protected ChatItemClickListener itemClickListener;
    protected User friendUser,userData;

    /**
     * Static, so every adapter instance shares these maps; each constructor call replaces all four
     * with new empty HashMaps, dropping whatever they held before.
     */
    public static Map<String, Query> mapQuery;
    public static Map<String, ChildEventListener> mapChildListener;
    public static Map<String, DatabaseReference> mapQueryOnline;
    public static Map<String, ChildEventListener> mapChildListenerOnline;

    /**
     * Overwritten by getItemViewType with the sender of the last friend message whose type was
     * asked for.
     */
    protected String idFriend;
    /**
     * Only user rows get this listener in onBindViewHolder; the tag must be the Integer position
     * set there, or the unboxing cast fails.
     */
    protected View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (position >= 0) {
                if (MessageAdapter.this.itemClickListener != null) {
                    MessageAdapter.this.itemClickListener.onItemClick(conversation.get(position));
                }
            }
        }
    };
    /**
     * Unlike the click listener, this also checks the upper bound, so a tag that points past the
     * end of a shrunken list is ignored.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
           int position = (int) v.getTag();
            if (position >= 0  && position < conversation.size() ) {
                if (MessageAdapter.this.itemClickListener != null) {
                    MessageAdapter.this.itemClickListener.onItemLongClick(position, conversation.get(position));
                }
            }

            // Returning false leaves the long press unconsumed, so releasing the finger can still
            // fire the row's click listener as well.
            return false;

        }
    };


    public MessageAdapter(Context context, ArrayList<Message> conversation, User friendData, ChatItemClickListener itemClickListener) {
        this.context = context;
        this.conversation= conversation;
        this.itemClickListener = itemClickListener;
        friendUser=friendData;

         // Must be non-null with a user id, since getItemViewType compares every sender against
         // it.
         userData = SharedPrefs.getUserData(context);
        mapChildListener = new HashMap<String, ChildEventListener>();
        mapChildListenerOnline = new HashMap<String, ChildEventListener>();
        mapQueryOnline = new HashMap<String, DatabaseReference>();
        mapQuery = new HashMap<String, Query>();
        initTimer();


    }
    boolean userIsOnline=true;



    /**
     * The timer is started only once, in the constructor, so cancelling it here stops it for the
     * rest of the adapter's life.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        timer.cancel();
    }

    /**
     * Reads the list directly, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Message getItem(int position) {
        return conversation.get(position);
    }

    private CountDownTimer timer;

    private void initTimer() {
        // The total duration is the current epoch time in milliseconds, so the timer effectively
        // never finishes. It ticks every 60 000 ms, and both callbacks are empty. It is cancelled
        // when the adapter is detached from its RecyclerView.
        timer = new CountDownTimer(System.currentTimeMillis(), 60 * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        }.start();
    }




    /**
     * The insert is reported at the new last index; for example, a list of 5 messages grows to 6
     * and notifies position 5.
     */
    public void add(Message conv){
        conversation.add(conv);
        notifyItemInserted(conversation.size()-1);
    }

    @Override
    public int getItemViewType(int position) {
        // If the sender of the message is the current user, display as user,
        // otherwise display as friend

       if (conversation.get(position).getIdSender().equals(userData.getUser_id())) {
            return VIEW_TYPE_USER_MESSAGE;
       }

       // Reached only when the sender differs from the current user, so idFriend always holds a
       // friend's sender id.
       idFriend = conversation.get(position).getIdSender();
       return VIEW_TYPE_FRIEND_MESSAGE;
    }

    /**
     * A view type outside the three constants matches no case and leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case VIEW_TYPE_FRIEND_MESSAGE:
                view = inflater.inflate(R.layout.chat_item_message_friend, viewGroup, false);
                viewHolder = new ItemMessageFriendHolder(view);
                break;
            case VIEW_TYPE_FRIEND_TYPING:
                view = inflater.inflate(R.layout.chat_item_typing_friend, viewGroup, false);
                viewHolder = new ItemTypingFriendHolder(view);
                break;
            case VIEW_TYPE_USER_MESSAGE:
                view = inflater.inflate(R.layout.chat_item_message_user, viewGroup, false);
                viewHolder = new ItemMessageUserHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Message message = conversation.get(position);

         // Friend rows are tested first; a holder of the typing type matches neither branch and
         // only gets the animation.
         if (holder instanceof ItemMessageFriendHolder) {
            ((ItemMessageFriendHolder) holder).textContentFriend.setText(Html.fromHtml(message.getBody()));
             ((ItemMessageFriendHolder) holder).tvTimeMessage.setText( FirebaseUtiles.getTimeAgo(message.getTimeStamp(),context));
             // Every friend row loads friendUser's cover URL, so all friend messages show the same
             // image whatever their sender.
             Picasso.get().load(friendUser.getCoverurl()).into(((ItemMessageFriendHolder) holder).userImage);

            ((ItemMessageFriendHolder) holder).tvTimeMessage.setText( FirebaseUtiles.getTimeAgo(message.getTimeStamp(),context));

            // The tag is set here but friend rows get no click listeners, so tapping them does
            // nothing.
            holder.itemView.setTag(position);


         } else if (holder instanceof ItemMessageUserHolder) {
            ((ItemMessageUserHolder) holder).textContentUser.setText(message.getBody());
            ((ItemMessageUserHolder) holder).tvTimeMessage.setText( FirebaseUtiles.getTimeAgo(message.getTimeStamp(),context));

            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(viewClickListener);
            holder.itemView.setOnLongClickListener(longClickListener);
        }

        // Runs on each bind, so rows animate again when they are recycled during scrolling.
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.item_animation_from_bottom));

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of a crash.
        return  conversation == null ? 0 :conversation.size();
    }

    class ItemMessageUserHolder extends  RecyclerView.ViewHolder {

        public TextView textContentUser;
        public TextView tvTimeMessage;



        public ItemMessageUserHolder(View itemView) {
            super(itemView);
            textContentUser = itemView.findViewById(R.id.textContentUser);
            tvTimeMessage = itemView.findViewById(R.id.tvTimeMessage);
        }
    }

    class ItemMessageFriendHolder extends  RecyclerView.ViewHolder {

        public TextView textContentFriend;
        public CircleImageView userImage;
        public TextView tvTimeMessage;


        public ItemMessageFriendHolder(View itemView) {
            super(itemView);
            textContentFriend = itemView.findViewById(R.id.textContentFriend);
            userImage = itemView.findViewById(R.id.ivUserImage);
            tvTimeMessage = itemView.findViewById(R.id.tvTimeMessage);
        }
    }

    class ItemTypingFriendHolder extends  RecyclerView.ViewHolder {


        public CircleImageView userImage;

        public ItemTypingFriendHolder(View itemView) {
            super(itemView);

            userImage = itemView.findViewById(R.id.ivUserImage);
        }
    }



    /**
     * Implemented by the screen that owns the adapter; long-click also receives the position so
     * the caller can act on that slot.
     */
    public interface ChatItemClickListener {
        void onItemClick(Message message);
        void onItemLongClick(int position, Message message);
    }
}
