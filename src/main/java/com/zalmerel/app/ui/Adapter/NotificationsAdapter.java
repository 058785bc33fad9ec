/*
 * Lists notification entries supplied through setDataSet, showing each one's body and date text. A
 * tap and a long press on a row's layout both call the single onItemLongClick callback, through
 * its onItemClick and onLongClick methods. Until setDataSet is called the list is null and the
 * adapter reports no rows.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.data.model.NotificationsResponse;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {
    List<NotificationsResponse.NotificationData> data;
    Context mContext;
onItemLongClick notificationLongClick;

    public NotificationsAdapter(Context context,onItemLongClick notificationLongClick) {
        mContext = context;
        this.notificationLongClick=notificationLongClick;
    }

    /**
     * Keeps the given list itself and redraws every row; passing null empties the view, since
     * getItemCount treats null as zero.
     */
    public void setDataSet(List<NotificationsResponse.NotificationData> mlist) {
        data = mlist;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // This local shadows the field of the same name, so the listeners below capture this one
        // item, not a position.
        final NotificationsResponse.NotificationData data = this.data.get(position);
        holder.txt_MessageBody.setText(data.getBody());
        holder.txt_MessageDate.setText(data.getDate());
        // New listeners are attached on every bind, replacing those a recycled row had.
        holder.CL_Main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                notificationLongClick.onLongClick(data);
                // Returning true consumes the long press, so the plain click does not fire too.
                return true;
            }
        });
        holder.CL_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A plain tap goes through the same callback object as the long press.
                notificationLongClick.onItemClick(data);
            }
        });

        holder.itemView.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.item_animation_from_bottom));

    }

    @Override
    public int getItemCount() {

        // Null-safe, because the list is null until setDataSet runs.
        return data != null ? data.size() : 0;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_MessageBody,txt_MessageDate;
        ConstraintLayout CL_Main;

        public MyViewHolder(View itemView) {
            super(itemView);
            CL_Main=itemView.findViewById(R.id.CL_Notification_Item);
            txt_MessageBody=itemView.findViewById(R.id.txt_MessageBody);
           txt_MessageDate=itemView.findViewById(R.id.txt_MessageDate);
        }
    }
    /**
     * Despite its name this interface carries both the long-press and the tap callback.
     */
    public interface onItemLongClick
    {
        void onLongClick(NotificationsResponse.NotificationData data);
        void onItemClick(NotificationsResponse.NotificationData data);

    }
}
