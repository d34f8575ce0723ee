package com.zensaro.fragments.navigationSection;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class CompanysWebsitesFragment extends BaseFragment {
    public void itemClick(int p){}
}
