/*
 * Requests the company list when the view is built and shows it when the reply arrives. A tap
 * opens SubBranchesOfCompanyFragment with that company's id and name.
 */
package com.zensaro.fragments.navigationSection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetCompanyListResponse;
import com.zensaro.R;
import com.zensaro.adapters.CompanysWebsiteAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

/**
 * The group's companies; a company lists its websites.
 */
public class CompanysWebsitesFragment extends BaseFragment implements ApiResponse {
    private RecyclerView companiesRv;
    /**
     * Null until the first reply. Rows only exist once the adapter has been set from this list, so
     * itemClick reads it after that.
     */
    private List<GetCompanyListResponse.Company> companies;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, getHomeActivity().apiInterface.getCompaniesApi());
        companiesRv = view.findViewById(R.id.listRv);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.toggle_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.company_websites));
    }

    public void itemClick(int position) {
        Bundle bundle = new Bundle();
        // The id and name come from the same position the adapter reported; the name is passed
        // under the USER_NAME key.
        bundle.putInt(Constants.ID, companies.get(position).id);
        bundle.putString(Constants.USER_NAME, companies.get(position).name);
        Fragment fragment = new SubBranchesOfCompanyFragment();
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        // Each reply builds a new adapter over the fresh list rather than updating the old one.
        companies = new Gson().fromJson(body.toString(), GetCompanyListResponse.class).company;
        companiesRv.setAdapter(new CompanysWebsiteAdapter(getHomeActivity(), companies, this));
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
