/*
 * Renders comment rows in one of two modes, chosen by isCommentScreen. On the comment screen it
 * shows every GetPostCommentsListResponse.Datum. There the row at index showButton shows a delete
 * button, and comments whose commentId is in selectedIds get a highlighted background. Otherwise
 * it previews at most three Comment items of a post. A comment with files gets a horizontal nested
 * list backed by a new SelectedCommentMediaAdapter. Profile image taps go to
 * HomeFeedDetailFragment.itemClick when that fragment was given, and to
 * PostCommentsFragment.itemClick otherwise.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.Comment;
import com.zensaro.PojoResponse.GetPostCommentsListResponse;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.fragments.HomeFeedDetailFragment;
import com.zensaro.fragments.PostCommentsFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {

    private List<Comment> postCommentList;
    private List<GetPostCommentsListResponse.Datum> commentsModels;
    private Context context;
    private boolean isCommentScreen;
    private PostCommentsFragment postCommentsFragment;
    private HomeFeedDetailFragment homeFeedDetailFragment;

    /**
     * Ids of the comments drawn with the selected background; setSelectedIds replaces the whole
     * list.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Index of the one row that shows the delete button; -1 matches no position, so no row shows
     * it. It is set from outside and takes effect when rows are bound again.
     */
    public int showButton = -1;

    /**
     * Preview constructor: commentsModels and postCommentsFragment stay null, so isCommentScreen
     * must be false.
     */
    public CommentsAdapter(Context context, List<Comment> postCommentList, boolean isCommentScreen, HomeFeedDetailFragment homeFeedDetailFragment) {
        this.context = context;
        this.isCommentScreen = isCommentScreen;
        this.postCommentList = postCommentList;
        this.homeFeedDetailFragment = homeFeedDetailFragment;
    }

    /**
     * Comment-screen constructor: postCommentList and homeFeedDetailFragment stay null, so
     * isCommentScreen must be true.
     */
    public CommentsAdapter(Context context, List<GetPostCommentsListResponse.Datum> commentsModels, boolean isCommentScreen, PostCommentsFragment postCommentsFragment) {
        this.context = context;
        this.commentsModels = commentsModels;
        this.isCommentScreen = isCommentScreen;
        this.postCommentsFragment = postCommentsFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (isCommentScreen) {
            holder.userNameTv.setText(commentsModels.get(position).name);
            holder.userCommentTv.setText(commentsModels.get(position).comment);
            holder.commentTimeTv.setText(((BaseActivity) context).convertDateToLocalTime(commentsModels.get(position).created_at));
            ((BaseActivity) context).loadImageFromServer(commentsModels.get(position).profileImage, holder.profileImageUser);

            if (commentsModels.get(position).file != null) {
                holder.commentsFilesRv.setVisibility(View.VISIBLE);
                // A new media adapter is built on every bind and is given this comment's position.
                SelectedCommentMediaAdapter selectedCommentMediaAdapter = new SelectedCommentMediaAdapter(context, commentsModels.get(position).file, postCommentsFragment, true, position);
                holder.commentsFilesRv.setAdapter(selectedCommentMediaAdapter);
            } else {
                holder.commentsFilesRv.setVisibility(View.GONE);
            }

            if (showButton == position) {
                holder.deleteMessageBtn.setVisibility(View.VISIBLE);
            } else {
                holder.deleteMessageBtn.setVisibility(View.GONE);
            }

            // Matching by commentId rather than position keeps the highlight on the same comment
            // when positions shift.
            if (selectedIds.contains(commentsModels.get(position).commentId)) {
                holder.itemView.setBackgroundResource(R.drawable.transparent_selected_bg);
            } else {
                // A recycled row resets to white, so a previous row's highlight does not carry
                // over.
                holder.itemView.setBackgroundColor(Color.WHITE);
            }
        } else {
            holder.userNameTv.setText(postCommentList.get(position).name);
            holder.userCommentTv.setText(postCommentList.get(position).comment);
            holder.commentTimeTv.setText(((BaseActivity) context).convertDateToLocalTime(postCommentList.get(position).createdAt));
            ((BaseActivity) context).loadImageFromServer(postCommentList.get(position).profileImage, holder.profileImageUser);
            // The preview never shows the delete button.
            holder.deleteMessageBtn.setVisibility(View.GONE);

            if (postCommentList.get(position).file != null) {
                holder.commentsFilesRv.setVisibility(View.VISIBLE);
                // In preview mode postCommentsFragment is null, so homeFeedDetailFragment is
                // passed as well.
                SelectedCommentMediaAdapter selectedCommentMediaAdapter = new SelectedCommentMediaAdapter(context, postCommentList.get(position).file, postCommentsFragment, true, position, homeFeedDetailFragment);
                holder.commentsFilesRv.setAdapter(selectedCommentMediaAdapter);
            } else {
                holder.commentsFilesRv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads commentsModels, so it only works with the comment-screen constructor.
     */
    public GetPostCommentsListResponse.Datum getItem(int position) {
        return commentsModels.get(position);
    }

    /**
     * Stores the given list itself, not a copy, and rebinds every row.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (!isCommentScreen) {
            // The preview caps at three rows: five comments give 3 rows, and two comments give 2.
            if (postCommentList.size() >= 3) {
                return 3;
            } else {
                return postCommentList.size();
            }
        } else {
            return commentsModels.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameTv;
        private TextView userCommentTv;
        private TextView commentTimeTv;
        CircleImageView profileImageUser;
        RecyclerView commentsFilesRv;
        Button deleteMessageBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            userNameTv = itemView.findViewById(R.id.userNameTv);
            userCommentTv = itemView.findViewById(R.id.userCommentTv);
            commentTimeTv = itemView.findViewById(R.id.commentTimeTv);
            profileImageUser = itemView.findViewById(R.id.profileImageUser);
            commentsFilesRv = itemView.findViewById(R.id.commentsFilesRv);
            deleteMessageBtn = itemView.findViewById(R.id.deleteMessageBtn);

            // Each holder's nested list gets its own horizontal layout manager once, when the
            // holder is created.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            commentsFilesRv.setLayoutManager(linearLayoutManager);

            profileImageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // homeFeedDetailFragment is null on the comment screen, so those taps go to
                    // postCommentsFragment.
                    if (homeFeedDetailFragment != null)
                        homeFeedDetailFragment.itemClick(getAdapterPosition());
                    else
                        postCommentsFragment.itemClick(getAdapterPosition());
                }
            });

            deleteMessageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
