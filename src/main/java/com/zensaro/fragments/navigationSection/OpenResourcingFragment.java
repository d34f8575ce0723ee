/*
 * The filter works through a fragment result. The Filter toolbar action opens
 * FilterCategoriesFragment with the current categories. The listener registered in onCreate
 * replaces selectedCategories with the returned list and reloads. The request sends the categories
 * joined by commas. Each reply replaces posts in place, so the adapter keeps the same list object.
 * The shared toolbar's right text view is shown and wired in onResume and hidden in onPause, so
 * other screens do not show the Filter action.
 */
package com.zensaro.fragments.navigationSection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetAllPostsListResponse;
import com.zensaro.R;
import com.zensaro.adapters.ResourcingPostsAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.fragments.FilterCategoriesFragment;
import com.zensaro.fragments.HomeFeedDetailFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Open positions, each with its attachment tiles; "Filter" narrows them to chosen categories.
 */
public class OpenResourcingFragment extends BaseFragment implements ApiResponse {
    private final List<GetAllPostsListResponse.Post> posts = new ArrayList<>();
    /**
     * Kept across view rebuilds, and the current filter is sent with every reload.
     */
    private final ArrayList<String> selectedCategories = new ArrayList<>();
    private ResourcingPostsAdapter postsAdapter;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as lifecycle owner, so a result set while it is not
        // started is delivered once it starts again.
        getParentFragmentManager().setFragmentResultListener(FilterCategoriesFragment.RESULT, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                selectedCategories.clear();
                // The returned list replaces the old one; an empty list removes every category
                // from the filter.
                selectedCategories.addAll(result.getStringArrayList(FilterCategoriesFragment.RESULT));
                getPostsApi();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once; a return reuses the view, adapter and posts and skips the first request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            RecyclerView postsRv = rootView.findViewById(R.id.listRv);
            getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), postsRv);
            postsAdapter = new ResourcingPostsAdapter(getHomeActivity(), posts, this);
            postsRv.setAdapter(postsAdapter);
            getPostsApi();
        }
        return rootView;
    }

    private void getPostsApi() {
        // For example, categories A and B are sent as "A,B"; with none selected an empty string is
        // sent.
        Call call = getHomeActivity().apiInterface.getResourcingPostsApi(TextUtils.join(",", selectedCategories));
        getHomeActivity().apiHitAndHandle.makeApiCall(call, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.toggle_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.open_resourcing));
        // The right toolbar text view is shared with other screens, so it is set up on every
        // resume.
        getHomeActivity().rightTextToolbarTv.setVisibility(View.VISIBLE);
        getHomeActivity().rightTextToolbarTv.setText(getString(R.string.filter));
        getHomeActivity().rightTextToolbarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current selection goes to the filter screen under the RESULT key, the same
                // key the listener reads its reply from.
                bundle.putStringArrayList(FilterCategoriesFragment.RESULT, selectedCategories);
                Fragment fragment = new FilterCategoriesFragment();
                fragment.setArguments(bundle);
                getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        getHomeActivity().rightTextToolbarTv.setVisibility(View.GONE);
    }

    public void itemClick(int position) {
        Bundle bundle = new Bundle();
        // "resourcing" marks where the detail screen was opened from, as the feed passes
        // FEED_SCREEN.
        bundle.putString(Constants.FROM, "resourcing");
        bundle.putSerializable("postData", posts.get(position));
        Fragment fragment = new HomeFeedDetailFragment();
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        // Every reply replaces the whole list, so a filter change reloads instead of appending.
        posts.clear();
        posts.addAll(new Gson().fromJson(body.toString(), GetAllPostsListResponse.class).posts);
        postsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
