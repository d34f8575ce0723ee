package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetAllPostsListResponse;
import com.zensaro.R;
import com.zensaro.adapters.HomeFeedAdapter;
import com.zensaro.base.BaseFragment;

import java.util.List;

/**
 * A user's posts, shown as the feed shows them.
 */
public class ViewAllPostsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView postsRv = view.findViewById(R.id.listRv);
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), postsRv);
        List<GetAllPostsListResponse.Post> posts = (List<GetAllPostsListResponse.Post>) getArguments().getSerializable("posts");
        postsRv.setAdapter(new HomeFeedAdapter(getHomeActivity(), getHomeActivity(), postsRv, posts, null));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.posts));
    }
}
