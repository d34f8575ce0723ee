/*
 * Supplies the request, title and state text to the shared users list. When opened from another
 * profile it shows that user's friends from "friendsList" and makes no request; otherwise it
 * fetches my friends.
 */
package com.zensaro.fragments;

import android.os.Bundle;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.R;

import java.util.List;

import retrofit2.Call;

/**
 * My friends from the server, or, from another profile ("from" = "userFriends"), that user's
 * friends as given in "friendsList".
 */
public class MyFriendsFragment extends UsersListFragment {

    private boolean isUserFriends() {
        // Missing arguments count as my own friends.
        return getArguments() != null && "userFriends".equals(getArguments().getString("from"));
    }

    @Override
    protected Call listCall() {
        if (isUserFriends()) {
            // The given list is shown at once, and no call is returned.
            showUsers((List<GetMyFriendListResponse.Datum>) getArguments().getSerializable("friendsList"));
            return null;
        }
        return getHomeActivity().apiInterface.getAllFriendsListApi();
    }

    @Override
    protected String title() {
        return getString(isUserFriends() ? R.string.friends : R.string.my_friends);
    }

    @Override
    protected String state() {
        return isUserFriends() ? "" : getString(R.string.friends);
    }
}
