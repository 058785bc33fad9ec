/*
 * Fills a vertical RecyclerView from the activity's own users list, which the inner adapter reads
 * directly. onCreate creates the adapter first and then calls loadUsers with the optional name
 * extra, so the adapter exists before the one-shot Firebase read fills the list. The read callback
 * rebuilds the list, hides the progress bar, shows the empty label when nothing passed the filters
 * and then notifies the adapter. Each bound row passes its User to openChat when tapped.
 */
package com.zalmerel.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;
import com.zalmerel.app.data.model.models.User;

import java.util.ArrayList;

/**
 * Users one can chat with, read once from Firebase "users" without the signed-in user. With the
 * extra "Username" only that user is listed. A tap opens ChatScreen with the user as "user".
 */
public class UsersListActivity extends AppCompatActivity {

    /**
     * Shared by the activity and UsersAdapter: loadUsers replaces its contents inside the Firebase
     * callback and calls notifyDataSetChanged afterwards, so the adapter's count and positions
     * match what it reads.
     */
    private final ArrayList<User> users = new ArrayList<>();
    private UsersAdapter adapter;
    private ProgressBar pbar;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);
        pbar = findViewById(R.id.pbar);
        tvEmpty = findViewById(R.id.tvEmpty);
        RecyclerView rvUsers = findViewById(R.id.rvUsers);
        rvUsers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new UsersAdapter();
        rvUsers.setAdapter(adapter);
        // A missing extra gives null, which turns the name filter off, so every other valid user
        // is listed.
        loadUsers(getIntent().getStringExtra("Username"));
    }

    private void loadUsers(final String username) {
        // Read once before the query. With no stored user, me is null and nobody is skipped as
        // self.
        final User me = SharedPrefs.getUserData(this);
        pbar.setVisibility(View.VISIBLE);
        // Single-value listener: the list is a one-time snapshot and does not follow later changes
        // under users.
        FirebaseDatabase.getInstance().getReference().child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The reply can arrive after the screen started closing, and views and adapter are
                // then left alone.
                if (isFinishing()) return;
                // Clearing first makes each result replace, not extend, whatever an earlier load
                // put in the list.
                users.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    User user = snapshot.getValue(User.class);
                    // Entries without an id or a name are dropped here, so the self check and the
                    // name filter below can call equals on them without null checks.
                    if (user == null || user.getUser_id() == null || user.getUsername() == null) continue;
                    if (me != null && user.getUser_id().equals(me.getUser_id())) continue;
                    // Whole-name, case-insensitive match: with the extra "ann", a user named "Ann"
                    // is kept and "Anna" is not.
                    if (username != null && !username.equalsIgnoreCase(user.getUsername())) continue;
                    users.add(user);
                }
                pbar.setVisibility(View.GONE);
                // Also shown when the only match was the signed-in user, because self was skipped
                // above.
                tvEmpty.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (isFinishing()) return;
                // On a failed read the adapter is not notified; only the progress bar and the
                // empty label change.
                pbar.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openChat(User user) {
        Intent intent = new Intent(this, ChatScreen.class);
        // This putExtra overload takes only a Serializable or Parcelable value, so User must be
        // one of them.
        intent.putExtra("user", user);
        startActivity(intent);
    }

    /**
     * Non-static inner class, so it reads the activity's users list and calls openChat without
     * holding references of its own.
     */
    private class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserVH> {

        @NonNull
        @Override
        public UserVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_users_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserVH holder, int position) {
            // Captured as final, so a tap opens the user bound at bind time; binding the row again
            // replaces the listener.
            final User user = users.get(position);
            holder.tvUserName.setText(user.getUsername());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(user);
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Caches the name view, so binding a recycled row skips findViewById.
         */
        class UserVH extends RecyclerView.ViewHolder {
            final TextView tvUserName;

            UserVH(View itemView) {
                super(itemView);
                tvUserName = itemView.findViewById(R.id.tvUserName);
            }
        }
    }
}
