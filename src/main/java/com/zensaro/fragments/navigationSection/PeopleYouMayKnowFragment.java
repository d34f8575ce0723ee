package com.zensaro.fragments.navigationSection;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class PeopleYouMayKnowFragment extends BaseFragment {
}
