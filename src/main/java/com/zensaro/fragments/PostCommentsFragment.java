/*
 * Fetches every comment of the post named by POST_ID and builds a fresh adapter from each
 * response. A tap on a comment opens its author's profile. It passes the user id with FROM set to
 * "comments" rather than fetching the user first.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetPostCommentsListResponse;
import com.zensaro.R;
import com.zensaro.adapters.CommentsAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

/**
 * All comments of the post whose id is in the arguments.
 */
public class PostCommentsFragment extends BaseFragment implements ApiResponse {
    private RecyclerView commentsRv;
    /**
     * Null until the first response; rows exist only after it, which is what itemClick reads from.
     */
    private List<GetPostCommentsListResponse.Datum> comments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, getHomeActivity().apiInterface.getPostCommentsApi(getArguments().getInt(Constants.POST_ID)));
        commentsRv = view.findViewById(R.id.listRv);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.comments));
    }

    public void itemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FROM, "comments");
        bundle.putInt(Constants.USER_ID, comments.get(position).userId);
        getHomeActivity().openUserProfileFragment(bundle);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        comments = new Gson().fromJson(body.toString(), GetPostCommentsListResponse.class).data;
        // A new adapter per response, so a repeated load replaces the whole list; it passes true
        // where the post preview passes false.
        commentsRv.setAdapter(new CommentsAdapter(getHomeActivity(), comments, true, this));
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
