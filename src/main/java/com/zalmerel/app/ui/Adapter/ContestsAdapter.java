/*
 * Shows contests as rows, each with a title and an image loaded by Picasso, and reports a tapped
 * row's position, id, title and contest type to the caller's onClick. setDataSet keeps the given
 * list itself, and the item count stays zero until it is called.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.data.model.ContestsResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ContestsAdapter extends RecyclerView.Adapter<ContestsAdapter.MyViewHolder> {
    Context mContext;

    List<ContestsResponse.Contest> data;
    onClick onItemClickEvent;

    public interface onClick {

        public void onItemClick( int pos,String contest_id,String contest_title,String contest_type);
    }

    public ContestsAdapter(Context contexts, onClick _onItemClickEvent) {
        mContext = contexts;
        onItemClickEvent = _onItemClickEvent;
    }

    /**
     * Stores the caller's list by reference and redraws all rows. Later changes to that list
     * appear only after another notify.
     */
    public void setDataSet(List<ContestsResponse.Contest> data) {

        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contests, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder,final int i) {


        final ContestsResponse.Contest contest = data.get(i);

        myViewHolder.txt_Contest.setText(contest.getTitle());

        // Picasso fetches the image asynchronously and puts it into this row's view when it
        // arrives.
        Picasso.get().load(contest.getImage()).into(myViewHolder.IV_Contest);

        myViewHolder.CL_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position at bind time, captured by the listener set during this bind.
                onItemClickEvent.onItemClick( i,contest.getId(),contest.getTitle(),contest.getContest_type());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setDataSet, gives no rows.
        return data != null ? data.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout CL_Main;

        ImageView IV_Contest;

        TextView txt_Contest;

        public MyViewHolder(View v) {
            super(v);


            CL_Main = v.findViewById(R.id.CL_Main);

            // ImageView
            IV_Contest = v.findViewById(R.id.IV_Contest);


            // TEXT
            txt_Contest = v.findViewById(R.id.txt_Contest);

        }
    }
}
