/*
 * Renders sports entries as side-menu rows using the same row layout as SideDrawerAdapter, an icon
 * plus a checked text name. The list is fixed at construction and each tap forwards the row's
 * position, id, name, request name and sub-menus to a SportsAdapter.onItemSelected listener.
 * onBindViewHolder sets no selection background; only the ItemTouchHelperViewHolder callback greys
 * a row.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.data.model.SportsResponse;
import com.zalmerel.app.interfaces.ItemTouchHelperViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SportsSideMenuAdapter extends RecyclerView.Adapter<SportsSideMenuAdapter.MyViewHolder> {
    /**
     * Final and without a setter, so changes must be made to the caller's list, which must then
     * notify the adapter.
     */
    private final List<SportsResponse.SportsData> data;
    private final Context mContext;
    public SportsAdapter.onItemSelected onItemSelectedListener;

    /**
     * The listener type comes from SportsAdapter, so one implementation can serve both adapters.
     */
    public SportsSideMenuAdapter(Context context, List<SportsResponse.SportsData> data, SportsAdapter.onItemSelected onItemSelectedListener) {
       this.data=data;
        this.mContext = context;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SportsResponse.SportsData category = data.get(position);
        // Rows with a null or empty link skip the Picasso load.
        if(category.getImage_link()!=null&&category.getImage_link().length()>0)
        Picasso.get().load(category.getImage_link()).into(holder.imageViewIcon);
        holder.textViewName.setText(category.getName());



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Unlike SideDrawerAdapter, the tap does not change any highlight here; the
                // listener decides what follows.
                onItemSelectedListener.onItemSelected(position,category.getId(),category.getName(),category.getRequest_name(),category.getSub_menus());

            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked, so a non-null list must be passed to the constructor.
        return data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        ImageView imageViewIcon;
        CheckedTextView textViewName;
        RelativeLayout rowss;

        public MyViewHolder(final View itemView) {
            super(itemView);
            imageViewIcon =  itemView.findViewById(R.id.imageViewIcon);
            textViewName = itemView.findViewById(R.id.textViewName);
            rowss =  itemView.findViewById(R.id.rowss);


        }


        /**
         * Greys the row; onItemClear leaves it grey, as no reset is done there.
         */
        @Override
        public void onItemSelected() {
            rowss.setBackgroundColor(mContext.getResources().getColor(R.color.greys));
        }

        @Override
        public void onItemClear() {
        }
    }
}
