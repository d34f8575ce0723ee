package com.zensaro.fragments;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class FilterCategoriesFragment extends BaseFragment {
    public void itemClick(int p){}
}
