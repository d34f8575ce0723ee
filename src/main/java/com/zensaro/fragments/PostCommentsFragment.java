package com.zensaro.fragments;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class PostCommentsFragment extends BaseFragment {
    public void itemClick(int p){}
}
