package com.zensaro.adapters;

// PLACEHOLDER
public class NotificationAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
    public NotificationAdapter(com.zensaro.activities.HomeActivity a, java.util.List<com.zensaro.PojoResponse.GetNotificationListResponse.Notification> l, com.zensaro.fragments.navigationSection.NotificationsFragment f){}
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder h, int p) {}
    public int getItemCount() { return 0; }
}
