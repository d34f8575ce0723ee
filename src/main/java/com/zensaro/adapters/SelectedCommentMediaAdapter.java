/*
 * Shows one thumbnail for each attachment of a comment, loading each image through the hosting
 * BaseActivity's loader. Rows have no click handling. Of the constructor arguments, only the
 * context and the file list are stored.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.Attachment;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.fragments.HomeFeedDetailFragment;
import com.zensaro.fragments.PostCommentsFragment;

import java.util.List;

/**
 * The thumbnails of one comment's attachments.
 */
public class SelectedCommentMediaAdapter extends RecyclerView.Adapter<SelectedCommentMediaAdapter.MyViewHolder> {
    /**
     * Must be a BaseActivity. Binding casts it to reach the image loader, and any other Context
     * would throw ClassCastException there.
     */
    private Context context;
    private List<Attachment> files;

    public SelectedCommentMediaAdapter(Context context, List<Attachment> files, PostCommentsFragment postCommentsFragment, boolean isCommentScreen, int commentPosition) {
        this.context = context;
        this.files = files;
    }

    /**
     * Delegates to the five-argument constructor. The detail fragment argument is not stored.
     */
    public SelectedCommentMediaAdapter(Context context, List<Attachment> files, PostCommentsFragment postCommentsFragment, boolean isCommentScreen, int commentPosition, HomeFeedDetailFragment homeFeedDetailFragment) {
        this(context, files, postCommentsFragment, isCommentScreen, commentPosition);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_media, parent, false));
    }

    /**
     * Loads the thumbnail, not the full file, of the attachment at this position into the row's
     * image.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ((BaseActivity) context).loadPostImageFromServer(files.get(position).thumbnail, holder.mediaIv);
    }

    @Override
    public int getItemCount() {
        // One row for each attachment. An empty list shows nothing.
        return files.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mediaIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mediaIv = itemView.findViewById(R.id.mediaIv);
        }
    }
}
