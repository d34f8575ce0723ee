/*
 * Binds a list of feed posts into item_new_feed rows. Each row shows the author, the update time,
 * an HTML description with links, the like state, the author's companies, an optional "shared by"
 * header, and a nested horizontal list of attachments. Taps in a row go to a HomeFeedFragment with
 * the row's adapter position; if no fragment is given, the rows get no listeners. Binding casts
 * the context to HomeActivity and to BaseActivity for layout managers, link parsing, date
 * conversion and image loading, so it must be both. updateList swaps the whole backing list and
 * redraws every row.
 */
package com.zensaro.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetAllPostsListResponse;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.navigationSection.HomeFeedFragment;
import com.zensaro.models.FeedImagesModel;
import com.google.cloud.translate.Translate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.MyViewHolder> {

    private List<FeedImagesModel> feedImagesModelList;
    private Context context;
    private RecyclerView recyclerView;
    private HomeFeedFragment feedFragment;
    private int lastPosition = 0;
    private List<GetAllPostsListResponse.Post> gePostList;
    Translate translate;
    /**
     * Shared scratch value for the company line. onBindViewHolder resets it first, so it only ever
     * holds the row being bound.
     */
    private String companyName = "";
    private Activity activity;

    public HomeFeedAdapter(Context context, Activity activity, RecyclerView recyclerView, List<GetAllPostsListResponse.Post> postList, Translate translate) {
        this.context = context;
        this.recyclerView = recyclerView;
        // The field is assigned from itself, so feedFragment stays null here and MyViewHolder
        // returns before it adds any click listener.
        this.feedFragment = feedFragment;
        this.gePostList = postList;
        this.translate = translate;
        this.activity = activity;
    }

    public HomeFeedAdapter(Context context, Activity activity, RecyclerView recyclerView, List<GetAllPostsListResponse.Post> postList, Translate translate, HomeFeedFragment homeFeedFragment) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.feedFragment = homeFeedFragment;
        this.gePostList = postList;
        this.translate = translate;
        this.activity = activity;
    }


    /**
     * Looks up every view once when a row is inflated and attaches listeners that read
     * getAdapterPosition() at tap time. Because of that, a recycled holder reports the post it
     * currently shows, not the one it was created for.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView userImageIv;
        TextView userNameTv, postTimingTv, userDesignationTv, descTv, userCompanyTv, likeCountTv, commentCountTv, seeTranslationTv, postTimingShareTv;
        RecyclerView postImageRv;
        ImageView heartIv, shareprofileImageUser, shareImg;
        RelativeLayout reluserDetails, commentCountTv1, share_rel_head;
        View view;
        TextView shareuserNameTv;
        TextView shareuserDescTv;
        LinearLayout mainLinear;
        ViewGroup.LayoutParams userNameParams;

        public MyViewHolder(View itemView) {
            super(itemView);
            userImageIv = itemView.findViewById(R.id.profileImageUser);
            userNameTv = itemView.findViewById(R.id.userNameTv);
            userDesignationTv = itemView.findViewById(R.id.userDesignationTv);
            postTimingTv = itemView.findViewById(R.id.postTimeTv);
            postTimingShareTv = itemView.findViewById(R.id.postTimeShareTv);
            likeCountTv = itemView.findViewById(R.id.likeCountTv);
            commentCountTv = itemView.findViewById(R.id.commentCountTv);
            commentCountTv1 = itemView.findViewById(R.id.commentCountTv1);
            postImageRv = itemView.findViewById(R.id.postImageRv);
            userCompanyTv = itemView.findViewById(R.id.userCompanyTv);
            seeTranslationTv = itemView.findViewById(R.id.seeTranslationTv);
            descTv = itemView.findViewById(R.id.descTv);
            heartIv = itemView.findViewById(R.id.heartIv);
            reluserDetails = itemView.findViewById(R.id.reluserDetails);
            share_rel_head = itemView.findViewById(R.id.share_rel_head);
            view = itemView.findViewById(R.id.view);
            shareprofileImageUser = itemView.findViewById(R.id.shareprofileImageUser);
            shareuserNameTv = itemView.findViewById(R.id.shareuserNameTv);
            shareuserDescTv = itemView.findViewById(R.id.shareuserDescTv);
            mainLinear = itemView.findViewById(R.id.mainLinear);
            shareImg = itemView.findViewById(R.id.shareImg);


            // LinkMovementMethod lets links inside the description and translation texts respond
            // to taps instead of being plain styled text.
            descTv.setMovementMethod(LinkMovementMethod.getInstance());
            seeTranslationTv.setMovementMethod(LinkMovementMethod.getInstance());
            // Keeps the name's layout params from the XML, because onBindViewHolder replaces them
            // for rows without a job title and must restore them when the holder is reused for a
            // row that has one.
            userNameParams = userNameTv.getLayoutParams();

            // Rows made without a fragment (the five-argument constructor) take no taps.
            if (feedFragment == null) {
                return;
            }

            seeTranslationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedFragment.translationClick(getAdapterPosition(), seeTranslationTv);
                }
            });

            commentCountTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    feedFragment.commentsClick(getAdapterPosition());
                }
            });


            likeCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedFragment.likeCountClick(getAdapterPosition());
                }
            });

            userImageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second argument says which image was tapped: 0 for the post author, and
                    // 1 for the sharer's picture or the share header below.
                    feedFragment.userImageClick(getAdapterPosition(), 0);
                }
            });

            shareprofileImageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedFragment.userImageClick(getAdapterPosition(), 1);
                }
            });

            heartIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole row view is passed so the fragment can update this row's heart and
                    // count without a rebind.
                    feedFragment.setPostLikeClick(getAdapterPosition(), itemView);
                }
            });

            mainLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedFragment.itemClick(getAdapterPosition());
                }
            });

            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedFragment.shareDialog(getAdapterPosition());
                }
            });
            share_rel_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedFragment.userImageClick(getAdapterPosition(), 1);
                }
            });



        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_feed, parent, false);


        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Clears the leftover from the previous bind; the company loop below only starts with "@"
        // when this is empty.
        companyName = "";
        // HomeActivity supplies the nested list's layout manager, and it is then made horizontal
        // so attachments scroll sideways inside the row.
        LinearLayoutManager linearLayoutManager = ((HomeActivity) context).setRecyclerViewLayouManager(activity, holder.postImageRv);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.userNameTv.setText(gePostList.get(position).user.name);
        // The comment count is still written below but stays hidden; only the count's container,
        // commentCountTv1, takes taps.
        holder.commentCountTv.setVisibility(View.GONE);

        holder.commentCountTv.setText("" + gePostList.get(position).totalComments);
        holder.likeCountTv.setText("" + gePostList.get(position).totalLikes);

        // On API 24 and later the activity's linkifyHtml turns URLs, emails and phone numbers
        // (Linkify.ALL) into links. Older versions use the one-argument Html.fromHtml and rely on
        // the movement method set in the holder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.descTv.setText(((HomeActivity) context).linkifyHtml(gePostList.get(position).description, Linkify.ALL));
            holder.descTv.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            holder.descTv.setLinksClickable(true);
        } else {
            //noinspection deprecation
            holder.descTv.setText(Html.fromHtml(gePostList.get(position).description));

        }
        // updatedAt is converted to epoch milliseconds by BaseActivity and shown as day, short
        // month name and 24-hour time with seconds. The share branch reuses the same string.
        long dateinMilli = ((BaseActivity) context).convertDateToMilliSeconds(gePostList.get(position).updatedAt);

        String date = String.valueOf(DateFormat.format("dd MMM HH:mm:ss", new Date(dateinMilli)));
        holder.postTimingTv.setText(date);

        ((BaseActivity) context).loadImageFromServer(gePostList.get(position).user.profilePicture, holder.userImageIv);
        // Only a postlike of exactly 1 shows the filled heart; any other value gets the grey one.
        if (gePostList.get(position).postlike == 1) {
            holder.heartIv.setImageResource(R.drawable.heart_selected);
        } else {
            holder.heartIv.setImageResource(R.drawable.heart_grey);

        }

        // The translation link appears only when the description is non-empty and its language is
        // not "en", ignoring case.
        if (gePostList.get(position).description.equalsIgnoreCase("")) {
            holder.seeTranslationTv.setVisibility(View.GONE);
        } else {
            if (gePostList.get(position).language.equalsIgnoreCase("en")) {
                holder.seeTranslationTv.setVisibility(View.GONE);
            } else {
                holder.seeTranslationTv.setVisibility(View.VISIBLE);
            }
        }

        // Only the string "1" marks a shared post: the sharer header and divider are shown and the
        // time moves to postTimingShareTv. Both branches set all four views, so a recycled row
        // never keeps the previous post's layout.
        if (gePostList.get(position).share.equals("1")) {
            holder.share_rel_head.setVisibility(View.VISIBLE);
            holder.postTimingShareTv.setVisibility(View.VISIBLE);
            holder.postTimingShareTv.setText(date);
            holder.postTimingTv.setVisibility(View.GONE);
            holder.view.setVisibility(View.VISIBLE);
            GetAllPostsListResponse.ShareUserDetail shareUserDetail = gePostList.get(position).shareUserDetail;
            ((BaseActivity) context).loadImageFromServer(shareUserDetail.profilePicture,
                    holder.shareprofileImageUser);

            // The sharer's name goes on its own line in black, followed by the localized "shared
            // this post" text in smaller grey.
            String text = "<font size='18' color=#000000>" + shareUserDetail.name + "<br/></font> <font size='10' color=#919191><small>" + activity.getString(R.string.shared_this_post) + "</small></font>";


            holder.shareuserNameTv.setText(Html.fromHtml(text));

            // shareDesc is the sharer's own text, separate from the post description in descTv.
            holder.shareuserDescTv.setText(gePostList.get(position).shareDesc);

        } else {
            holder.postTimingShareTv.setVisibility(View.GONE);
            holder.postTimingTv.setVisibility(View.VISIBLE);
            holder.share_rel_head.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        }


        // Joins the company names with an "@" before the first and commas between the rest, so
        // ["A","B"] becomes "@A,B". An empty list empties userCompanyTv.
        for (int i = 0; i < gePostList.get(position).user.company.size(); i++) {
            if (companyName.length() == 0) {
                companyName = "@" + gePostList.get(position).user.company.get(i).name;
            } else {
                companyName = companyName + "," + gePostList.get(position).user.company.get(i).name;
            }
        }
        holder.userCompanyTv.setText(companyName);


        // With no job title, the designation line is hidden and the name gets a fixed 500 px width
        // with pixel margins. The else branch gives the name its layout's place back.
        if (gePostList.get(position).user.getJobtitle().isEmpty()) {
            holder.userDesignationTv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    500,
                    ViewGroup.LayoutParams.WRAP_CONTENT


            );

            lp.setMargins(0, 25, 70, 0);

            holder.userNameTv.setLayoutParams(lp);
        } else {
            holder.userDesignationTv.setVisibility(View.VISIBLE);
            holder.userNameTv.setLayoutParams(holder.userNameParams);
        }

        // Set even when the line is hidden, so the text never lingers from a recycled row.
        holder.userDesignationTv.setText(gePostList.get(position).user.getJobtitle());

        // A new attachment adapter is built on every bind. It gets this row's position and the
        // same fragment, which may be null, so it can report taps for the right post.
        FeedImagesAdapter feedImagesAdapter = new FeedImagesAdapter(activity, gePostList.get(position).attachment, feedFragment, position);


        holder.postImageRv.setAdapter(feedImagesAdapter);
    }

    @Override
    public int getItemCount() {
        return gePostList.size();
    }

    /**
     * The id is just the position, so it follows the slot in the list rather than the post.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the given list as it is and redraws every row; no per-item change is computed.
     */
    public void updateList(List<GetAllPostsListResponse.Post> list) {
        gePostList = list;
        notifyDataSetChanged();
    }

}
