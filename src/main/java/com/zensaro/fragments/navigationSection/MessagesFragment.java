package com.zensaro.fragments.navigationSection;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class MessagesFragment extends BaseFragment {
    public void itemClick(int p){}
    public void deleteItemClick(int p){}
}
