/*
 * Shows the attachment thumbnails of one feed post in a RecyclerView, sizing each cell from the
 * screen width and the attachment count. The post's position in the outer feed is stored at
 * construction. Tapping any thumbnail passes that position to whichever of HomeFeedFragment or
 * OpenResourcingFragment was supplied, so the fragment opens the whole post, not one image. An
 * empty attachment list still yields one cell showing a placeholder drawable. The context must be
 * a HomeActivity for width lookups and a BaseActivity for image loading.
 */
package com.zensaro.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.Attachment;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.activities.HomeActivity;
import com.zensaro.common.util.ImageSupportedTypes;
import com.zensaro.fragments.navigationSection.HomeFeedFragment;
import com.zensaro.fragments.navigationSection.OpenResourcingFragment;

import java.util.ArrayList;
import java.util.List;

public class FeedImagesAdapter extends RecyclerView.Adapter<FeedImagesAdapter.MyViewHolder> {

    List<Attachment> feedImagesModelList;
    View view;
    OpenResourcingFragment openResourcingFragment;
    /**
     * Position of the owning post in the outer feed, not of an image here; every tap reports this
     * same value.
     */
    int feedAdapterPosition;
    HomeFeedFragment homeFeedFragment;
    private Context context;

    public FeedImagesAdapter(Context context, List<Attachment> feedImagesModelList, HomeFeedFragment homeFeedFragment, int feedAdapterPosition) {
        this.context = context;
        this.feedImagesModelList = feedImagesModelList;
        this.homeFeedFragment = homeFeedFragment;
        this.feedAdapterPosition = feedAdapterPosition;
    }

    public FeedImagesAdapter(Activity context, List<Attachment> attachment, OpenResourcingFragment openResourcingFragment, int position) {
        this.context = context;
        this.feedImagesModelList = attachment;
        this.openResourcingFragment = openResourcingFragment;
        this.feedAdapterPosition = position;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Layout and size depend only on the total attachment count, so all cells of one post
        // share a shape. Zero or one attachment fills the screen width, two give half-width
        // squares, and three or more give third-width squares, with a separate layout from four
        // upward. For example, on a 1080-pixel-wide screen two images get 540x540 cells.
        if (feedImagesModelList.size() <= 1) {

            // The empty case uses the plain image layout, which onBindViewHolder then fills with
            // the placeholder drawable.
            if (feedImagesModelList.size() == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_image, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_feed_image, parent, false);
            }
            view.getLayoutParams().width = ((HomeActivity) context).getScreenWidth() / 1;
        } else if (feedImagesModelList.size() == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_image, parent, false);
            view.getLayoutParams().width = ((HomeActivity) context).getScreenWidth() / 2;
            view.getLayoutParams().height = ((HomeActivity) context).getScreenWidth() / 2;
        } else if (feedImagesModelList.size() == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_image, parent, false);
            view.getLayoutParams().width = ((HomeActivity) context).getScreenWidth() / 3;
            view.getLayoutParams().height = ((HomeActivity) context).getScreenWidth() / 3;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_image_multiple, parent, false);
            view.getLayoutParams().width = ((HomeActivity) context).getScreenWidth() / 3;
            view.getLayoutParams().height = ((HomeActivity) context).getScreenWidth() / 3;

        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (feedImagesModelList.size() > 0) {

            ArrayList<String> videoTypes = new ImageSupportedTypes().videoSupportedTypes();
            // A file counts as video when its last three characters are in the supported video
            // types, so only three-letter extensions can show the play overlay. A file name
            // shorter than three characters makes substring throw.
            if (videoTypes.contains(feedImagesModelList.get(position).file.substring(feedImagesModelList.get(position).file.length() - 3))) {
                holder.img_play_video.setVisibility(View.VISIBLE);
            } else {
                holder.img_play_video.setVisibility(View.GONE);
            }

            // The cell shows the thumbnail field, not the full file.
            holder.postImg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            ((BaseActivity) context).loadPostImageFromServer(feedImagesModelList.get(position).thumbnail, holder.postImg);

        } else {
            holder.postImg.setImageResource(R.drawable.empty_post_img);
        }

        // Every cell but the first gets a 20-pixel left gap. The first is explicitly reset to zero
        // because recycled holders keep the padding from their previous row.
        if (position != 0) {
            holder.itemView.setPadding(20, 0, 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        // With three or more attachments, the image view itself is set to a third of the screen
        // width and height, matching the cell size chosen in onCreateViewHolder.
        if (feedImagesModelList.size() >= 3) {
            holder.postImg.requestLayout();
            holder.postImg.getLayoutParams().width = ((HomeActivity) context).getScreenWidth() / 3;
            holder.postImg.getLayoutParams().height = ((HomeActivity) context).getScreenWidth() / 3;
        }


    }

    @Override
    public int getItemCount() {

        // Never returns 0, so a post without attachments still shows one placeholder cell.
        if (feedImagesModelList.size() > 0) {
            return feedImagesModelList.size();
        } else {
            return 1;
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView postImg;
        ImageView img_play_video;

        public MyViewHolder(View v) {
            super(v);

            postImg = v.findViewById(R.id.feedImage);
            img_play_video = v.findViewById(R.id.img_play_video);

            // homeFeedFragment is set only by the first constructor and openResourcingFragment
            // only by the second. Whichever was supplied receives the tap, and the other branch is
            // never taken.
            postImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(homeFeedFragment!=null){
                        homeFeedFragment.itemClick(feedAdapterPosition);
                    }
                    else {
                        openResourcingFragment.itemClick(feedAdapterPosition);
                    }

                }
            });
        }
    }
}
