/*
 * Lists the websites of the company whose ID arrives in the arguments. It titles the toolbar with
 * the name argument and opens a tapped website's URL in the web view fragment. The list call goes
 * to inflateList when the view is created. Its JSON answer comes back through onSuccess, which
 * fills the websites field that itemClick reads, so a tap can only be handled after that answer
 * has arrived.
 */
package com.zensaro.fragments.navigationSection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetCompanyWebsiteResponse;
import com.zensaro.R;
import com.zensaro.adapters.CompanysWebsiteAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.fragments.CommonWebViewFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

/**
 * One company's websites; a website opens in the document viewer.
 */
public class SubBranchesOfCompanyFragment extends BaseFragment implements ApiResponse {
    private RecyclerView websitesRv;
    private List<GetCompanyWebsiteResponse.Website> websites;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be set and carry Constants.ID; calling getInt on null arguments
        // throws a NullPointerException before any view exists.
        View view = inflateList(inflater, container, getHomeActivity().apiInterface.getCompanyWebsitesApi(getArguments().getInt(Constants.ID)));
        websitesRv = view.findViewById(R.id.listRv);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getArguments().getString(Constants.USER_NAME));
    }

    /**
     * position indexes the list parsed in onSuccess, so the adapter must only report taps for rows
     * it built from that same list.
     */
    public void itemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FILE, websites.get(position).url);
        Fragment fragment = new CommonWebViewFragment();
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        // The body's toString() is the JSON text, which Gson maps onto the response class; the
        // adapter gets this fragment to call itemClick back.
        websites = new Gson().fromJson(body.toString(), GetCompanyWebsiteResponse.class).websites;
        websitesRv.setAdapter(new CompanysWebsiteAdapter(getHomeActivity(), websites, this));
    }

    /**
     * Nothing to do here: ApiHitAndHandle has already shown the failure message in a snackbar
     * before calling this.
     */
    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
