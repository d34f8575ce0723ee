package com.zensaro.fragments.navigationSection;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class CalendarFragment extends BaseFragment {
    public void eventDescClick(int p){}
}
