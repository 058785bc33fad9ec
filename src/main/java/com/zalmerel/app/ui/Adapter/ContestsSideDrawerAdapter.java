/*
 * Draws a side-drawer list of events, each with an optional icon and a name, and marks one row as
 * selected with a grey background. A tap first calls the owning ContestDetailsActivity's
 * onClickCalled with the row's position, game id, name and request name. It then moves the
 * selection to that row and redraws every row, which clears the old highlight. setSelectItem moves
 * the selection without calling the activity.
 */
package com.zalmerel.app.ui.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.interfaces.ItemTouchHelperViewHolder;
import com.zalmerel.app.ui.ContestDetailsActivity;
import com.zalmerel.app.ui.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContestsSideDrawerAdapter extends RecyclerView.Adapter<ContestsSideDrawerAdapter.MyViewHolder> {

    private final ArrayList<MainActivity.eventItem> categoryList;
    private final ContestDetailsActivity mContext;
    /**
     * Position of the highlighted row; a value outside 0 to size - 1 highlights no row.
     */
    public int mSelectedItem;

    public ContestsSideDrawerAdapter(ContestDetailsActivity context, ArrayList<MainActivity.eventItem> categories, int selectedItem) {
        categoryList = categories;
        mContext = context;
        mSelectedItem = selectedItem;
    }


    @Override
    public ContestsSideDrawerAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_view_item_row, viewGroup, false);
        return new ContestsSideDrawerAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContestsSideDrawerAdapter.MyViewHolder myViewHolder, final int i) {

        final MainActivity.eventItem category = categoryList.get(i);
        // The icon is loaded only when the link is non-null and non-empty.
        if (category.getImage_link() != null && category.getImage_link().length() > 0) {
            Picasso.get().load(category.getImage_link()).into(myViewHolder.imageViewIcon);
        }
        myViewHolder.textViewName.setText(category.getGame_name());
        // Every bind sets a background, so a recycled row never keeps another row's highlight.
        if (i==mSelectedItem){
            myViewHolder.rowss.setBackgroundColor(mContext.getResources().getColor(R.color.greys));
        } else {
            myViewHolder.rowss.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is called before the selection changes, so during onClickCalled
                // mSelectedItem still holds the previous row.
                mContext.onClickCalled(i, category.getGame_id(), category.getGame_name(), category.getRequest_name());
                mSelectedItem = i;
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Returns the adapter's own list, so changes made through it appear after the next notify.
     */
    public ArrayList<MainActivity.eventItem> getDataSource() {
        return categoryList;
    }

    public void setSelectItem(int position) {
        mSelectedItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {


        RelativeLayout rowss;
        ImageView imageViewIcon;
        CheckedTextView textViewName;

        public MyViewHolder(final View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            textViewName = itemView.findViewById(R.id.textViewName);
            rowss = itemView.findViewById(R.id.rowss);
        }

        /**
         * Part of ItemTouchHelperViewHolder. It shades this row grey directly, without changing
         * mSelectedItem.
         */
        @Override
        public void onItemSelected() {
            rowss.setBackgroundColor(mContext.getResources().getColor(R.color.greys));
        }

        /**
         * Leaves the background as it is; the next bind restores it from mSelectedItem.
         */
        @Override
        public void onItemClear() {
        }
    }
}
