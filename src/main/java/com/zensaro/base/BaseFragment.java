package com.zensaro.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensaro.R;
import com.zensaro.retrofitManager.ApiResponse;

import retrofit2.Call;

/**
 * Always reports the back press as handled. Its tag is its simple class name.
 */
public class BaseFragment extends BackHandledFragment {


    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public String getTagText() {
        return BaseFragment.class.getSimpleName();
    }

    /**
     * Inflates the plain list screen (a vertical list, listRv) and sends the call that fills it;
     * this fragment, an ApiResponse, gets the answer.
     */
    protected View inflateList(LayoutInflater inflater, ViewGroup container, Call call) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), view.findViewById(R.id.listRv));
        getHomeActivity().apiHitAndHandle.makeApiCall(call, (ApiResponse) this);
        return view;
    }

}
