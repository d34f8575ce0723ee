package com.zensaro.fragments.navigationSection;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class OpenResourcingFragment extends BaseFragment {
    public void itemClick(int p){}
}
