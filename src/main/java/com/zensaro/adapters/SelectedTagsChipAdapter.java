/*
 * Shows the chosen tags as chips, one per tag name. It has no click handling and only reads the
 * list passed in.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.Tag;
import com.zensaro.R;

import java.util.List;

/**
 * A chip a tag.
 */
public class SelectedTagsChipAdapter extends RecyclerView.Adapter<SelectedTagsChipAdapter.MyViewHolder> {
    /**
     * Held by reference. A caller that changes it must notify the adapter.
     */
    private List<Tag> tags;

    public SelectedTagsChipAdapter(Context context, List<Tag> tags) {
        this.tags = tags;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_chip, parent, false));
    }

    /**
     * The item view is cast to TextView, so the root of item_tag_chip must be a TextView. This is
     * why the holder keeps no child references.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(tags.get(position).name);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
