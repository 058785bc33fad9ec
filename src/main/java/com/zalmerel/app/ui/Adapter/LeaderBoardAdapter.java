/*
 * Binds leaderboard entries into rows showing rank, name, units, record and avatar. Row taps go to
 * onClick with the leader's id, the leader's name and the game name given at construction.
 * setDataSet supplies and redraws the list. clearData empties that same list in place and redraws.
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
import com.zalmerel.app.data.model.LeaderboardResponse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.MyViewHolder> {

    Context mContext;
    List<LeaderboardResponse.Leaders> data;
    onClick onItemClickEvent;
    /**
     * Fixed at construction and sent with every tap, so a new game needs a new adapter.
     */
    String game_name;

    public LeaderBoardAdapter(Context contexts, String _game_name, onClick _onItemClickEvent) {
        mContext = contexts;
        game_name = _game_name;
        onItemClickEvent = _onItemClickEvent;
    }

    public void setDataSet(List<LeaderboardResponse.Leaders> _data) {

        // The caller's list object is kept as is, so clearData later empties the caller's list
        // too.
        data = _data;
        notifyDataSetChanged();
    }

    /**
     * Before setDataSet there is no list to empty: data is null until then.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
        }
        // Runs even when data is null. The count is then zero, so the recycler shows no rows.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderBoardAdapter.MyViewHolder myViewHolder, final int i) {
        final LeaderboardResponse.Leaders leader = data.get(i);

        // Unlike FollowingAdapter, the ranking field is shown here. It is not made visible again
        // here, so it relies on the layout's default visibility.
        myViewHolder.txt_Ranking.setText(leader.getLeader_ranking());
        myViewHolder.txt_Name.setText(leader.getLeader_name());
        myViewHolder.txt_Units.setText(leader.getLeader_units());
        myViewHolder.txt_Record.setText(leader.getLeader_record());
        Picasso.get().load(leader.getLeader_cover_link()).into(myViewHolder.IV_UserImage);

        // The listener is replaced on each bind and captures this entry, so a recycled row reports
        // the leader it currently shows.
        myViewHolder.CL_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemClickEvent.onItemClick(leader.getLeader_id(), leader.getLeader_name(), game_name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero before setDataSet and after clearData.
        return data != null ? data.size() : 0;
    }

    public interface onClick {

        void onItemClick(String _Id, String _UserName, String _GameName);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets values.
     */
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
}
