package com.zensaro.adapters;

// PLACEHOLDER
public class SelectedTagsChipAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
    public SelectedTagsChipAdapter(android.content.Context a, java.util.List<com.zensaro.PojoResponse.Tag> l){}
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder h, int p) {}
    public int getItemCount() { return 0; }
}
