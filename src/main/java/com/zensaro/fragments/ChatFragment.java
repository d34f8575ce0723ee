package com.zensaro.fragments;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class ChatFragment extends BaseFragment {
    public void setOnlineStatus(String u, String s){}
}
