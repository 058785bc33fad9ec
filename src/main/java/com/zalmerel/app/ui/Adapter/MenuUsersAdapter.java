/*
 * Lists users by name, with the same white-tinted followers icon on every row. A tap opens
 * ProfileActivity for that user. The user's id and name go in as extras, with "All" as the game
 * name. The list is given once in the constructor and has no setter.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.ProfileActivity;

import java.util.ArrayList;

public class MenuUsersAdapter extends RecyclerView.Adapter<MenuUsersAdapter.MyViewHolder> {

    private final ArrayList<User> data;
    /**
     * MainActivity is used both to resolve drawables and colors and to start the profile screen.
     */
    private final MainActivity context;

    public MenuUsersAdapter(MainActivity context, ArrayList<User> data_users) {

        data = data_users;
        this.context = context;
    }

    @NonNull
    @Override
    public MenuUsersAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MenuUsersAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuUsersAdapter.MyViewHolder myViewHolder, int i) {

        final User item = data.get(i);

        myViewHolder.textViewName.setText(item.getUsername());
        myViewHolder.imageViewIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_followers));
        // SRC_IN paints the icon's visible pixels white and keeps its shape.
        myViewHolder.imageViewIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ProfileActivity.class);
                // These are the same three values the other adapters pass to their click
                // callbacks: id, name and game name. The game name is fixed to "All".
                intent.putExtra("LeaderID", item.getUser_id());
                intent.putExtra("LeaderName", item.getUsername());
                intent.putExtra("GameName", "All");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;
        CheckedTextView textViewName;
        RelativeLayout rowss;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            textViewName = itemView.findViewById(R.id.textViewName);
            rowss = itemView.findViewById(R.id.rowss);
        }
    }
}
