/*
 * Shows one post handed in the arguments under "postData": author, description with tappable
 * links, like count, a pager of attachments and the post's comments. Both adapters get this
 * fragment and call its click methods. Documents open in the web view screen, videos go to an
 * external viewer and images open full screen. A comment's author is fetched before their profile
 * opens, and that is the only response onSuccess acts on.
 */
package com.zensaro.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensaro.PojoResponse.GetAllPostsListResponse;
import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.adapters.CommentsAdapter;
import com.zensaro.adapters.FeedImagesPagerAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import retrofit2.Call;

/**
 * One post: its attachments a page each, and a preview of its last comments.
 */
public class HomeFeedDetailFragment extends BaseFragment implements ApiResponse {
    private GetAllPostsListResponse.Post post;
    private Call userDetailCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_feed_detail, container, false);
        post = (GetAllPostsListResponse.Post) getArguments().getSerializable("postData");
        ((TextView) view.findViewById(R.id.userNameTv)).setText(post.user.name);
        TextView descTv = view.findViewById(R.id.descTv);
        // linkifyHtml needs N; older versions show the HTML with its own links only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descTv.setText(getHomeActivity().linkifyHtml(post.description, Linkify.ALL));
        } else {
            //noinspection deprecation
            descTv.setText(Html.fromHtml(post.description));
        }
        // Without this movement method the links would show but not react to taps.
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) view.findViewById(R.id.likeCountTv)).setText(post.totalLikes + " " + getString(R.string.likes));
        ((ViewPager) view.findViewById(R.id.attachmentsVp)).setAdapter(new FeedImagesPagerAdapter(getHomeActivity(), post.attachment, this));
        RecyclerView commentsRv = view.findViewById(R.id.commentsRv);
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), commentsRv);
        // The false flag is where this preview differs from the full comment list, which builds
        // the same adapter with true.
        commentsRv.setAdapter(new CommentsAdapter(getHomeActivity(), post.comments, false, this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.post));
    }

    public void itemClick(int position) {
        // Looks up the user id of the tapped comment and keeps the call so onSuccess can open that
        // user's profile.
        userDetailCall = getHomeActivity().getUserDetailsApi(this, post.comments.get(position).userId);
    }

    public void docClick(int position, String file) {
        Bundle bundle = new Bundle();
        // The file string is handed on unchanged to CommonWebViewFragment under FILE.
        bundle.putString(Constants.FILE, file);
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    public void videoClick(int position, String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(file), "video/*");
        startActivity(intent);
    }

    public void imageClick(int position, String url) {
        // A full-screen dialog without a title bar holds a single image view loaded from the url.
        Dialog dialog = new Dialog(getHomeActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(getHomeActivity());
        getHomeActivity().loadPostImageFromServer(url, imageView);
        dialog.setContentView(imageView);
        dialog.show();
    }

    @Override
    public void onSuccess(Call call, Object body) {
        if (call == userDetailCall) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.USER_DATA, new Gson().fromJson(body.toString(), UserDataResponse.class).data);
            getHomeActivity().openUserProfileFragment(bundle);
        }
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
