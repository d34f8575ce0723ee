/*
 * Lists every category from the server, pre-marking those named in the arguments under RESULT.
 * Each tap toggles one category. It then at once publishes the full set of marked names as a
 * fragment result keyed RESULT on the parent fragment manager. The listener therefore holds the
 * latest selection after every tap, with no separate confirm step.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.R;
import com.zensaro.adapters.CategoriesFilterAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.models.CategoriesModel;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The categories of open positions; a tap marks or unmarks one, and the marked names go back to
 * the list as the fragment result RESULT.
 */
public class FilterCategoriesFragment extends BaseFragment implements ApiResponse {
    /**
     * Serves as the fragment result key, the key of the result and argument bundles, and the name
     * of the JSON array.
     */
    public static final String RESULT = "categories";
    private final List<CategoriesModel> categories = new ArrayList<>();
    private CategoriesFilterAdapter categoriesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, getHomeActivity().apiInterface.getCategoriesApi());
        categoriesAdapter = new CategoriesFilterAdapter(categories, getHomeActivity(), this);
        ((RecyclerView) view.findViewById(R.id.listRv)).setAdapter(categoriesAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.categories));
    }

    public void itemClick(int position) {
        categories.get(position).setSelected(!categories.get(position).isSelected());
        categoriesAdapter.notifyItemChanged(position);
        // Rebuilt from scratch on each tap: marking A then B publishes ["A"] and then ["A", "B"];
        // unmarking everything publishes an empty list.
        ArrayList<String> selected = new ArrayList<>();
        for (CategoriesModel category : categories) {
            if (category.isSelected()) {
                selected.add(category.getName());
            }
        }
        Bundle result = new Bundle();
        result.putStringArrayList(RESULT, selected);
        getParentFragmentManager().setFragmentResult(RESULT, result);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        JsonArray names = new Gson().fromJson(body.toString(), JsonObject.class).getAsJsonArray(RESULT);
        // The arguments must carry this list, since contains is called on it for every name.
        ArrayList<String> selected = getArguments().getStringArrayList(RESULT);
        categories.clear();
        for (int i = 0; i < names.size(); i++) {
            // Categories are built from names alone and kept in the server's order.
            CategoriesModel category = new CategoriesModel(names.get(i).getAsString());
            category.setSelected(selected.contains(category.getName()));
            categories.add(category);
        }
        categoriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
