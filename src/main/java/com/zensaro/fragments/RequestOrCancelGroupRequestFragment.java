package com.zensaro.fragments;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class RequestOrCancelGroupRequestFragment extends BaseFragment {
}
