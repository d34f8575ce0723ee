/*
 * Shows the people-you-may-know list on the shared users list screen: it supplies that call from
 * the home activity's API interface and its title from a string resource.
 */
package com.zensaro.fragments.navigationSection;

import com.zensaro.R;
import com.zensaro.fragments.UsersListFragment;

import retrofit2.Call;

/**
 * Colleagues who are not my friends yet.
 */
public class PeopleYouMayKnowFragment extends UsersListFragment {

    @Override
    protected Call listCall() {
        return getHomeActivity().apiInterface.getPeopleYouMayKnowApi();
    }

    @Override
    protected String title() {
        return getString(R.string.people_you_may_know);
    }

    @Override
    protected String state() {
        return "";
    }
}
