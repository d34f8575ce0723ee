package com.zensaro.fragments;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class ViewAllPostsFragment extends BaseFragment {
}
