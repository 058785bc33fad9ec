/*
 * Builds the side drawer's menu rows from eventItem entries and highlights the row whose index
 * equals mSelectedItem in grey, the rest in white. A tap reports the item's id, name, request name
 * and sub-menus to MainActivity.onClickCalled, then moves the highlight to that row and redraws
 * the whole list. setItemList swaps in a new list and resets the highlight to the first row, while
 * setSelectItem moves it without a tap.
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
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.MainActivity.eventItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SideDrawerAdapter extends RecyclerView.Adapter<SideDrawerAdapter.MyViewHolder> {
    private ArrayList<eventItem> categoryList;
    /**
     * An adapter position, not an item id, compared against each row's position in
     * onBindViewHolder.
     */
    public int mSelectedItem;
    private final MainActivity mContext;
    public SideDrawerAdapter(MainActivity context, ArrayList<eventItem> categoryList, int mCurrentSelection) {
        this.categoryList = categoryList;
        this.mContext = context;
        this.mSelectedItem = mCurrentSelection;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final eventItem category = categoryList.get(position);
        // Rows with a null or empty link skip the Picasso load.
        if (category.getImage_link() != null && category.getImage_link().length() > 0)
            Picasso.get().load(category.getImage_link()).into(holder.imageViewIcon);
        holder.textViewName.setText(category.getGame_name());

        if (position == mSelectedItem)
            holder.rowss.setBackgroundColor(mContext.getResources().getColor(R.color.greys));
        else
            holder.rowss.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Null or empty sub_menus become a new empty list, so onClickCalled never receives
                // null; a non-empty one is cast to ArrayList.
                mContext.onClickCalled(position, category.getGame_id(),category.getGame_name(),category.getRequest_name(),category.sub_menus != null && !category.sub_menus.isEmpty()
                        ? (ArrayList<String>) category.sub_menus : new ArrayList<>());


                // The callback runs before the highlight moves; the full refresh is needed so the
                // previously highlighted row repaints white.
                mSelectedItem = position;

                notifyDataSetChanged();
            }
        });
    }

    public ArrayList<eventItem> getDataSource() {
        return categoryList;
    }
   /**
    * Selection returns to index 0, so the first row of the new list is highlighted.
    */
   public void setItemList(ArrayList<eventItem> list){
       categoryList = list;
       mSelectedItem=0;
       notifyDataSetChanged();
   }
    public void setSelectItem(int pos){

        mSelectedItem=pos;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // The list is not null-checked, so categoryList must be set before the RecyclerView asks
        // for a count.
        return categoryList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        ImageView imageViewIcon;
        CheckedTextView textViewName;
        RelativeLayout rowss;

        public MyViewHolder(final View itemView) {
            super(itemView);
            imageViewIcon =  itemView.findViewById(R.id.imageViewIcon);
            textViewName =  itemView.findViewById(R.id.textViewName);
            rowss = itemView.findViewById(R.id.rowss);


        }


        /**
         * Greys the row directly; onItemClear does nothing, so the grey stays until the next bind
         * sets the colour again.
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
