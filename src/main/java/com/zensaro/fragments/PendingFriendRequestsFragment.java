/*
 * Feeds the shared users list with the pending requests call, the friend_requests title and the
 * confirm_request state text.
 */
package com.zensaro.fragments;

import com.zensaro.R;

import retrofit2.Call;

/**
 * The users whose friend requests wait for my answer.
 */
public class PendingFriendRequestsFragment extends UsersListFragment {

    @Override
    protected Call listCall() {
        return getHomeActivity().apiInterface.getPendingRequestsApi();
    }

    @Override
    protected String title() {
        return getString(R.string.friend_requests);
    }

    @Override
    protected String state() {
        return getString(R.string.confirm_request);
    }
}
