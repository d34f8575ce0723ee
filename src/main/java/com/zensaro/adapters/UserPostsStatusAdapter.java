package com.zensaro.adapters;

// PLACEHOLDER
public class UserPostsStatusAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
    public UserPostsStatusAdapter(com.zensaro.activities.HomeActivity a, java.util.List<com.zensaro.PojoResponse.GetAllPostsListResponse.Post> l, androidx.fragment.app.Fragment f){}
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder h, int p) {}
    public int getItemCount() { return 0; }
}
