/*
 * Lists open positions. Each row shows a description and a horizontal strip of attachment tiles,
 * drawn by a nested FeedImagesAdapter. The nested adapter gets the same fragment and the row's
 * position, so a tap on a tile can be tied back to its post. A tap elsewhere on the row goes to
 * the fragment's itemClick.
 */
package com.zensaro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetAllPostsListResponse;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.navigationSection.OpenResourcingFragment;

import java.util.List;

/**
 * An open position's text with its attachment tiles; a tap opens the position.
 */
public class ResourcingPostsAdapter extends RecyclerView.Adapter<ResourcingPostsAdapter.MyViewHolder> {
    private HomeActivity homeActivity;
    /**
     * Held by reference and read live by getItemCount and binding. Changes must be followed by a
     * notify call.
     */
    private List<GetAllPostsListResponse.Post> posts;
    private OpenResourcingFragment openResourcingFragment;

    public ResourcingPostsAdapter(HomeActivity homeActivity, List<GetAllPostsListResponse.Post> posts, OpenResourcingFragment openResourcingFragment) {
        this.homeActivity = homeActivity;
        this.posts = posts;
        this.openResourcingFragment = openResourcingFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resourcing, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.descTv.setText(posts.get(position).description);
        // A new inner adapter is built on every bind because holders are recycled. Without it, the
        // inner RecyclerView would keep the previous post's tiles. The position handed over is the
        // one at bind time.
        holder.tilesRv.setAdapter(new FeedImagesAdapter(homeActivity, posts.get(position).attachment, openResourcingFragment, position));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView descTv;
        RecyclerView tilesRv;

        public MyViewHolder(View itemView) {
            super(itemView);
            descTv = itemView.findViewById(R.id.descTv);
            tilesRv = itemView.findViewById(R.id.tilesRv);
            // Set once per holder, since the layout manager survives recycling and only the inner
            // adapter changes per bind. It is horizontal and not reversed.
            tilesRv.setLayoutManager(new LinearLayoutManager(homeActivity, LinearLayoutManager.HORIZONTAL, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it tracks rows inserted or removed
                    // since the last bind.
                    openResourcingFragment.itemClick(getAdapterPosition());
                }
            });
        }
    }
}
