package com.zensaro.fragments;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class CreateGroupFragment extends BaseFragment {
    public void userProfileClick(int p){}
}
