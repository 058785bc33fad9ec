/*
 * Shows sports entries from setDataSet as cards with an icon and a name. Tapping a card passes its
 * position, id, name, request name and sub-menus to the onItemSelected listener given in the
 * constructor. The list starts null, and the adapter shows nothing until setDataSet is called.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.data.model.SportsResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SportsAdapter extends RecyclerView.Adapter<SportsAdapter.MyViewHolder> {
    public Context mContext;
    private List<SportsResponse.SportsData> data;
    onItemSelected onItemSelectedListener;

    public SportsAdapter(Context context,onItemSelected itemSelectedListener) {

        this.mContext = context;
        this.onItemSelectedListener=itemSelectedListener;

    }

    /**
     * Keeps the caller's list and redraws every row.
     */
    public void setDataSet(List<SportsResponse.SportsData> mList) {
        data = mList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sports, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SportsResponse.SportsData data = this.data.get(position);
        // An empty link is turned into null, since Picasso rejects an empty path but accepts null
        // as a request that loads no image.
        Picasso.get().load(TextUtils.isEmpty(data.getImage_link()) ? null : data.getImage_link()).into(holder.IV_Icon);
        holder.txt_Name.setText(data.getName());

        holder.CV_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time, and getSub_menus is passed
                // through as is, possibly null.
                onItemSelectedListener.onItemSelected(position,data.getId(),data.getName(),data.getRequest_name(),data.getSub_menus());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe, because the list is null until setDataSet runs.
        return data == null ? 0 : data.size();

    }

    /**
     * Shared with SportsSideMenuAdapter, so both the cards and the side menu report a selection
     * the same way.
     */
    public interface onItemSelected {
        void onItemSelected(int selectedPosition, String id, String itemName, String requestName, List<String> sub_menus);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView IV_Icon;
        TextView txt_Name;
        CardView CV_Main;

        public MyViewHolder(final View itemView) {
            super(itemView);
            CV_Main = itemView.findViewById(R.id.CV_Main);
            IV_Icon = itemView.findViewById(R.id.IV_Icon);
            txt_Name = itemView.findViewById(R.id.txt_Name);


        }
    }
}
