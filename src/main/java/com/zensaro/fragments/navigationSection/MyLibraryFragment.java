/*
 * One class serves both the top level and each folder. The folder id comes from the arguments, or
 * null when absent, and a chosen folder opens a new instance of this fragment with its id. An item
 * with a null file counts as a folder; any other item opens CommonWebViewFragment with its file
 * value.
 */
package com.zensaro.fragments.navigationSection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.R;
import com.zensaro.adapters.LibraryFoldersAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.BundleKey;
import com.zensaro.common.Constants;
import com.zensaro.fragments.CommonWebViewFragment;
import com.zensaro.models.MyLibraryResponse;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

/**
 * The library's top folders, or the content of the folder BundleKey.FOLDER_ID; a folder opens its
 * content and a file opens in the document viewer.
 */
public class MyLibraryFragment extends BaseFragment implements ApiResponse {
    private RecyclerView foldersRv;
    private List<MyLibraryResponse.Datum> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // containsKey is checked because getInt returns 0 for a missing key, which could not be
        // told apart from a folder with id 0. With no key, null is passed.
        Integer folderId = getArguments() != null && getArguments().containsKey(BundleKey.FOLDER_ID) ? getArguments().getInt(BundleKey.FOLDER_ID) : null;
        View view = inflateList(inflater, container, getHomeActivity().apiInterface.getLibraryApi(folderId));
        foldersRv = view.findViewById(R.id.listRv);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.toggle_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.my_library));
    }

    /**
     * position indexes items to tell a file from a folder. id comes from the adapter and is what a
     * folder passes on.
     */
    public void itemClick(int position, int id) {
        Bundle bundle = new Bundle();
        Fragment fragment;
        if (items.get(position).file == null) {
            bundle.putInt(BundleKey.FOLDER_ID, id);
            fragment = new MyLibraryFragment();
        } else {
            bundle.putString(Constants.FILE, items.get(position).file);
            fragment = new CommonWebViewFragment();
        }
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        // items stays null until the first reply, and each reply gets a new adapter.
        items = new Gson().fromJson(body.toString(), MyLibraryResponse.class).data;
        foldersRv.setAdapter(new LibraryFoldersAdapter(getHomeActivity(), this, items));
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
