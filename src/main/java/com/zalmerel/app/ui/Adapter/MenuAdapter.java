/*
 * Shows a fixed side menu, with labels from a string-array resource and icons from IconArray at
 * the same positions. The last tapped entry is highlighted gray. The notifications entry shows an
 * unread-count badge read from SharedPrefs. A tap first goes to ActionCallBack, then is stored as
 * the selection. Tapping the notifications entry also resets the stored count to zero, and then
 * every row is redrawn.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuVH> {
    private static final String TAG = "MenuAdapter";
    Context mContext;
    String[] menuArray;
    ActionCallBack actionCallBack;
    /**
     * Holds ten icons, with position 7 being the notifications icon. Position indexes both this
     * array and menuArray, so R.array.menu needs no more than ten entries.
     */
    int[] IconArray;
    /**
     * -1 means no row is highlighted until the first tap.
     */
    int selectedIndex = -1;

    public MenuAdapter(Context context, ActionCallBack actionCallBack) {
        mContext = context;
        IconArray = new int[]{R.drawable.ic_game,
                R.drawable.ic_my_picks,
                R.drawable.ic_contests,
                R.drawable.ic_leaderboards, R.drawable.dollarsymbol,
                R.drawable.ic_followers,
                R.drawable.ic_message,
                R.drawable.ic_notification,
                R.drawable.ic_settings, R.drawable.ic_logout};
        menuArray = context.getResources().getStringArray(R.array.menu);
        this.actionCallBack = actionCallBack;
    }

    @NonNull
    @Override
    public MenuVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuVH holder, final int position) {
        // The background is set on every bind, so a recycled row drops any old highlight.
        holder.parent.setBackgroundColor(mContext.getResources().getColor(position == selectedIndex ? R.color.colorGray : R.color.colorWhite));
        holder.tvMenu.setText(menuArray[position]);
        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(IconArray[position]));
        // Item 7 is the notifications entry and shows the unread badge
        if (position == 7 && SharedPrefs.getNumberNotfication(mContext) > 0){
            // Concatenating with an empty string turns the count into text. Passing an int to
            // setText would be read as a resource id.
            holder.tvNumberNotfication.setText(""+SharedPrefs.getNumberNotfication(mContext));
            holder.tvNumberNotfication.setVisibility(View.VISIBLE);
        }else {
            holder.tvNumberNotfication.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before selectedIndex changes and before the badge count is
                // reset.
                if (actionCallBack != null)
                    actionCallBack.onClick(position);
                selectedIndex = position;
                if (selectedIndex ==7 ){
                    // Clearing the stored count makes the rebind below hide the badge on the
                    // notifications row.
                    SharedPrefs.setNumberNotfication(mContext,0);
                }
                // Rebinds every row, which moves the gray highlight and refreshes the badge.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the string array alone.
        return menuArray.length;
    }

    public interface ActionCallBack {

        void onClick(int _Position);
    }

    public class MenuVH extends RecyclerView.ViewHolder {
        TextView tvMenu,tvNumberNotfication;
        RelativeLayout parent;
        ImageView ivIcon;

        public MenuVH(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvMenu = itemView.findViewById(R.id.tvMenu);
            tvNumberNotfication = itemView.findViewById(R.id.tvNumberNotfication);
        }
    }
}
