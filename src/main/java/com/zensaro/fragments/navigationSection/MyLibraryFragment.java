package com.zensaro.fragments.navigationSection;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class MyLibraryFragment extends BaseFragment {
    public void itemClick(int p, int id){}
}
