/*
 * Binds a list of followed users into leaderboard-style rows and passes taps to an onClick
 * callback. The callback gets the user's id, the user's name and the fixed game name "All". Rows
 * are empty until setDataSet supplies a list; setDataSet replaces the list and redraws every row.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.data.model.FollowingResponse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Null until setDataSet is called, so getItemCount and onBindViewHolder depend on that call
     * having happened.
     */
    List<FollowingResponse.Followings> data;
    FollowingAdapter.onClick onItemClickEvent;

    public FollowingAdapter(Context contexts, FollowingAdapter.onClick _onItemClickEvent) {
        mContext = contexts;
        onItemClickEvent = _onItemClickEvent;
    }

    /**
     * Keeps the caller's list object. Later edits to that list are not shown until something calls
     * a notify method.
     */
    public void setDataSet(List<FollowingResponse.Followings> _data) {
        data = _data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FollowingAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new FollowingAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FollowingAdapter.MyViewHolder myViewHolder, int i) {
        // Safe only for i below getItemCount. The recycler guarantees that as long as the list is
        // not changed without a notify.
        final FollowingResponse.Followings leader = data.get(i);

        // The row reuses the leaderboard layout, so the ranking field is hidden here rather than
        // left empty.
        myViewHolder.txt_Ranking.setVisibility(View.GONE);
        myViewHolder.txt_Name.setText(leader.getFollowing_name());
        myViewHolder.txt_Units.setText(leader.getFollowing_units());
        myViewHolder.txt_Record.setText(leader.getFollowing_record());
        // Picasso loads the image asynchronously into the recycled image view.
        Picasso.get().load(leader.getFollowing_cover_link()).into(myViewHolder.IV_UserImage);

        myViewHolder.CL_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The game name is the constant "All", unlike LeaderBoardAdapter, which passes its
                // constructor value.
                onItemClickEvent.onItemClick(leader.getFollowing_id(), leader.getFollowing_name(), "All");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives zero rows before any list is set.
        return data != null ? data.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout CL_Main;
        CircleImageView IV_UserImage;
        TextView txt_Ranking, txt_Name, txt_Units, txt_Record;

        public MyViewHolder(View itemView) {
            super(itemView);
            CL_Main = itemView.findViewById(R.id.CL_Main);
            IV_UserImage = itemView.findViewById(R.id.IV_UserImage);
            txt_Ranking = itemView.findViewById(R.id.txt_Ranking);
            txt_Name = itemView.findViewById(R.id.txt_Name);
            txt_Units = itemView.findViewById(R.id.txt_Units);
            txt_Record = itemView.findViewById(R.id.txt_Record);
        }
    }

    /**
     * This is the callback the host implements. The third argument carries the game name.
     */
    public interface onClick {

        void onItemClick(String _Id, String _UserName, String _GameName);
    }
}
