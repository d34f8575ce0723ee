/*
 * Shows a profile's posts as tiles, each with the post text and the first attachment's thumbnail.
 * It serves both another user's profile and my own. Each constructor sets one fragment field and
 * leaves the other null. A tap forwards the position to postClick or myPostClick accordingly.
 */
package com.zensaro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetAllPostsListResponse;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.UserProfileFragment;
import com.zensaro.fragments.navigationSection.MyProfileFragment;

import java.util.List;

/**
 * A tile a post on a profile: its first picture and its text. A tap opens the post.
 */
public class UserPostsStatusAdapter extends RecyclerView.Adapter<UserPostsStatusAdapter.MyViewHolder> {
    private HomeActivity homeActivity;
    /**
     * The caller's list, read live by binding and counting.
     */
    private List<GetAllPostsListResponse.Post> posts;
    private UserProfileFragment userProfileFragment;
    private MyProfileFragment myProfileFragment;

    public UserPostsStatusAdapter(HomeActivity homeActivity, List<GetAllPostsListResponse.Post> posts, UserProfileFragment userProfileFragment) {
        this.homeActivity = homeActivity;
        this.posts = posts;
        this.userProfileFragment = userProfileFragment;
    }

    public UserPostsStatusAdapter(HomeActivity homeActivity, List<GetAllPostsListResponse.Post> posts, MyProfileFragment myProfileFragment) {
        this.homeActivity = homeActivity;
        this.posts = posts;
        this.myProfileFragment = myProfileFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The post is read once so its text and image come from the same entry.
        GetAllPostsListResponse.Post post = posts.get(position);
        holder.descTv.setText(post.description);
        // attachment must be non-null but may be empty. For a post without attachments, get(0) is
        // skipped and null goes to the loader instead of a thumbnail address.
        homeActivity.loadPostImageFromServer(post.attachment.isEmpty() ? null : post.attachment.get(0).thumbnail, holder.postIv);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView postIv;
        TextView descTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            postIv = itemView.findViewById(R.id.postIv);
            descTv = itemView.findViewById(R.id.descTv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null userProfileFragment means another user's profile. Otherwise the
                    // my-profile constructor was used and myProfileFragment is the target.
                    if (userProfileFragment != null) {
                        userProfileFragment.postClick(getAdapterPosition());
                    } else {
                        myProfileFragment.myPostClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
