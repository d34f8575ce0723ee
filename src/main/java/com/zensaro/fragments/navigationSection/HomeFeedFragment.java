/*
 * Pages are loaded through getPostsApi, which records the page number and the call. onSuccess uses
 * them to tell page 1, which replaces posts, from later pages, which are appended. The scroll
 * listener asks for later pages, and a successful share reloads from page 1. Each tap handler
 * stores the call it makes, and onSuccess dispatches on which stored call answered. Like results
 * change the tapped row's views directly, and translation runs on a worker thread that posts its
 * text back to the view.
 */
package com.zensaro.fragments.navigationSection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetAllPostsListResponse;
import com.zensaro.PojoResponse.GetPostLikesListResponse;
import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.adapters.HomeFeedAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.common.EndlessRecyclerViewScrollOptimised;
import com.zensaro.fragments.HomeFeedDetailFragment;
import com.zensaro.fragments.PostCommentsFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The company feed, a page at a time as the list is scrolled to its end. A subclass may start from
 * posts it already has and page through its own call.
 */
public class HomeFeedFragment extends BaseFragment implements ApiResponse {
    /**
     * Inflated once, so a return to this fragment reuses the view, the adapter and the loaded
     * posts.
     */
    private View rootView;
    private HomeFeedAdapter homeFeedAdapter;
    private EndlessRecyclerViewScrollOptimised endlessScroll;
    /**
     * Protected so a subclass can fill it in onCreate. A non-empty list skips the first page
     * request.
     */
    protected final List<GetAllPostsListResponse.Post> posts = new ArrayList<>();
    private Translate translate;
    private Call getPostsCall, likeCall, likesListCall, shareCall, userDetailCall;
    /**
     * Page of the latest posts request; only page 1 clears posts when its reply arrives.
     */
    private int loadingPage;
    /**
     * The row view and the post of the latest like tap. The like reply writes its heart and count
     * into this view and its numbers into likedPost.
     */
    private View likedItemView;
    private GetAllPostsListResponse.Post likedPost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            RecyclerView homeFeedRv = rootView.findViewById(R.id.listRv);
            getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), homeFeedRv);
            translate = TranslateOptions.newBuilder().setApiKey(getString(R.string.translate_api_key))
                    .setHost(getString(R.string.translate_host)).setProjectId(getString(R.string.app_name)).build().getService();
            homeFeedAdapter = new HomeFeedAdapter(getHomeActivity(), getHomeActivity(), homeFeedRv, posts, translate, this);
            homeFeedRv.setAdapter(homeFeedAdapter);
            endlessScroll = new EndlessRecyclerViewScrollOptimised() {
                @Override
                public void onLoadMore(int page) {
                    // Page 1 is fetched separately when the list is empty, so pages reported by
                    // the listener are shifted up by one.
                    getPostsApi(page + 1);
                }
            };
            homeFeedRv.addOnScrollListener(endlessScroll);
            // Posts already placed here, as a subclass does, are shown as they are, with no page-1
            // request.
            if (posts.isEmpty()) {
                getPostsApi(1);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.toggle_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.home));
    }

    private void getPostsApi(int page) {
        // Set before the call so onSuccess knows whether to clear. A newer request overwrites both
        // fields, so only its reply is handled as posts.
        loadingPage = page;
        getPostsCall = postsCall(page);
        getHomeActivity().apiHitAndHandle.makeApiCall(getPostsCall, this);
    }

    /**
     * Subclasses override this to page through another source with the same page numbers.
     */
    protected Call postsCall(int page) {
        return getHomeActivity().apiInterface.getAllPostsApi(page, Constants.PAGE_SIZE);
    }

    /**
     * Shows the post's text in the app's language, as the translation service returns it.
     */
    public void translationClick(int position, final TextView translationTv) {
        final String text = posts.get(position).description;
        // The target language is the saved LANGUAGE_ID preference, read before the thread starts.
        final String language = Constants.getSharedFromPrefData(getHomeActivity(), Constants.LANGUAGE_ID);
        // The translate call does network work, so it runs off the main thread. The result is set
        // through post because Android views must be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String translated = translate.translate(text, Translate.TranslateOption.targetLanguage(language)).getTranslatedText();
                translationTv.post(new Runnable() {
                    @Override
                    public void run() {
                        translationTv.setText(translated);
                    }
                });
            }
        }).start();
    }

    public void commentsClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.POST_ID, posts.get(position).id);
        Fragment fragment = new PostCommentsFragment();
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    public void likeCountClick(int position) {
        likesListCall = getHomeActivity().apiInterface.getPostLikesApi(posts.get(position).id);
        getHomeActivity().apiHitAndHandle.makeApiCall(likesListCall, this);
    }

    /**
     * which is 0 for the poster's picture and 1 for the sharer's.
     */
    public void userImageClick(int position, int which) {
        GetAllPostsListResponse.Post post = posts.get(position);
        // Any value other than 0 picks the sharer.
        userDetailCall = getHomeActivity().getUserDetailsApi(this, which == 0 ? post.user.id : post.shareUserDetail.id);
    }

    public void setPostLikeClick(int position, View itemView) {
        likedPost = posts.get(position);
        likedItemView = itemView;
        // The post and row are stored before the call so the reply can update them without looking
        // the row up again.
        likeCall = getHomeActivity().apiInterface.likePostApi(likedPost.id);
        getHomeActivity().apiHitAndHandle.makeApiCall(likeCall, this);
    }

    public void itemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FROM, Constants.FEED_SCREEN);
        bundle.putSerializable("postData", posts.get(position));
        Fragment fragment = new HomeFeedDetailFragment();
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    public void shareDialog(final int position) {
        final EditText shareText = new EditText(getHomeActivity());
        shareText.setHint(R.string.share_post_hint);
        new AlertDialog.Builder(getHomeActivity()).setTitle(R.string.share).setView(shareText)
                .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The share text is trimmed; an empty field shares with an empty string.
                        shareCall = getHomeActivity().apiInterface.sharePostApi(posts.get(position).id, shareText.getText().toString().trim());
                        getHomeActivity().apiHitAndHandle.makeApiCall(shareCall, HomeFeedFragment.this);
                    }
                }).show();
    }

    @Override
    public void onSuccess(Call call, Object body) {
        Gson gson = new Gson();
        if (call == getPostsCall) {
            // Page 1 replaces the list, so the reload after a share does not duplicate posts;
            // every other page appends.
            if (loadingPage == 1) {
                posts.clear();
            }
            posts.addAll(gson.fromJson(body.toString(), GetAllPostsListResponse.class).posts);
            homeFeedAdapter.updateList(posts);
        } else if (call == likeCall) {
            try {
                JSONObject like = new JSONObject(body.toString());
                // A postlike of 1 shows the selected heart, and any other value shows the grey
                // one. A reply without these fields throws JSONException, leaving the row
                // unchanged.
                likedPost.postlike = like.getInt("postlike");
                likedPost.totalLikes = like.getInt("totalLikes");
                ((ImageView) likedItemView.findViewById(R.id.heartIv)).setImageResource(likedPost.postlike == 1 ? R.drawable.heart_selected : R.drawable.heart_grey);
                ((TextView) likedItemView.findViewById(R.id.likeCountTv)).setText("" + likedPost.totalLikes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (call == likesListCall) {
            List<GetPostLikesListResponse.LikesDatum> likers = gson.fromJson(body.toString(), GetPostLikesListResponse.class).data;
            // Names are copied into an array for the dialog's setItems. The list is shown with no
            // click handler.
            String[] names = new String[likers.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = likers.get(i).name;
            }
            new AlertDialog.Builder(getHomeActivity()).setTitle(R.string.likes).setItems(names, null).show();
        } else if (call == shareCall) {
            // The listener is reset before the list restarts from page 1.
            endlessScroll.resetValues();
            getPostsApi(1);
        } else if (call == userDetailCall) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.USER_DATA, gson.fromJson(body.toString(), UserDataResponse.class).data);
            getHomeActivity().openUserProfileFragment(bundle);
        }
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
