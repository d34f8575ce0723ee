package com.zensaro.adapters;

// PLACEHOLDER
public class SelectedCommentMediaAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
    public SelectedCommentMediaAdapter(android.content.Context c, java.util.List<com.zensaro.PojoResponse.Attachment> l, com.zensaro.fragments.PostCommentsFragment f, boolean b, int p){}
    public SelectedCommentMediaAdapter(android.content.Context c, java.util.List<com.zensaro.PojoResponse.Attachment> l, com.zensaro.fragments.PostCommentsFragment f, boolean b, int p, com.zensaro.fragments.HomeFeedDetailFragment h){}
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder h, int p) {}
    public int getItemCount() { return 0; }
}
