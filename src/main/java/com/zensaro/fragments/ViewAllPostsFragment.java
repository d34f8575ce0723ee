package com.zensaro.fragments;

import android.os.Bundle;

import com.zensaro.PojoResponse.GetAllPostsListResponse;
import com.zensaro.R;
import com.zensaro.fragments.navigationSection.HomeFeedFragment;

import java.util.List;

import retrofit2.Call;

/**
 * A user's posts, shown and handled as the feed shows them: it starts from the first page it is
 * given and loads the next pages of the user's posts as the list is scrolled.
 */
public class ViewAllPostsFragment extends HomeFeedFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        posts.addAll((List<GetAllPostsListResponse.Post>) getArguments().getSerializable("posts"));
    }

    @Override
    protected Call postsCall(int page) {
        return getHomeActivity().apiInterface.getUsersAllPostsApi(getArguments().getInt("userId"), page);
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.posts));
    }
}
