package com.zensaro.fragments;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class HomeFeedDetailFragment extends BaseFragment {
    public void itemClick(int p){}
    public void docClick(int p,String f){}
    public void videoClick(int p,String f){}
    public void imageClick(int p,String f){}
}
