/*
 * Shows notification rows in a RecyclerView, filling each row's label and message from the list
 * passed in and passing taps back to the fragment by row position. The adapter keeps no state of
 * its own beyond the references it was given.
 */
package com.zensaro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetNotificationListResponse;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.navigationSection.NotificationsFragment;

import java.util.List;

/**
 * A notification's label and message; a tap opens what it points at.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    /**
     * The fragment's list itself, not a copy. getItemCount and binding read it live, so whoever
     * changes it must notify the adapter to keep the RecyclerView in step.
     */
    private List<GetNotificationListResponse.Notification> notifications;
    private NotificationsFragment notificationsFragment;

    public NotificationAdapter(HomeActivity homeActivity, List<GetNotificationListResponse.Notification> notifications, NotificationsFragment notificationsFragment) {
        this.notifications = notifications;
        this.notificationsFragment = notificationsFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself, while the parent still
        // supplies the layout params.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.labelTv.setText(notifications.get(position).label);
        holder.messageTv.setText(notifications.get(position).message);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView labelTv, messageTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            labelTv = itemView.findViewById(R.id.labelTv);
            messageTv = itemView.findViewById(R.id.messageTv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not at bind time, so it stays
                    // correct after rows above are inserted or removed.
                    notificationsFragment.itemClick(getAdapterPosition());
                }
            });
        }
    }
}
