package com.zensaro.fragments;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class PendingFriendRequestsFragment extends BaseFragment {
}
