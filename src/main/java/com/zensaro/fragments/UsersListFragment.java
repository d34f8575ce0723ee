/*
 * Keeps two parallel lists, users and states, that the adapter reads by position. showUsers fills
 * both lists to the same size, and friendStatus rewrites one entry of states. The users come
 * either from the subclass's listCall, made once when the view is first built, or from a subclass
 * calling showUsers itself. A tap records the row's position and requests that user's details.
 * onSuccess tells the two replies apart by comparing call objects, then opens the profile with
 * that position so a later friendStatus updates the same row.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.adapters.UsersListAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.interfaces.UserFriendStatusInterface;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A list of users with each one's friend state; a tap opens that user's profile, which reports
 * state changes back through friendStatus so the row follows.
 */
public abstract class UsersListFragment extends BaseFragment implements ApiResponse, UserFriendStatusInterface {
    /**
     * Built only once, so coming back to this fragment reuses the loaded list and makes no second
     * list request.
     */
    private View rootView;
    private TextView emptyTv;
    private final List<GetMyFriendListResponse.Datum> users = new ArrayList<>();
    /**
     * Holds one display string per entry of users, at the same index. Both lists stay the same
     * length, so the bounds check in friendStatus covers both.
     */
    private final List<String> states = new ArrayList<>();
    private UsersListAdapter usersAdapter;
    private Call listCall, userDetailCall;
    /**
     * Row whose profile was requested last. It travels to the profile as POSITION and comes back
     * in friendStatus.
     */
    private int openedPosition;

    /** The call that lists this screen's users, or null when the arguments hold them. */
    protected abstract Call listCall();

    /** The title of the screen. */
    protected abstract String title();

    /** The friend state every listed user starts with. */
    protected abstract String state();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            emptyTv = rootView.findViewById(R.id.emptyTv);
            RecyclerView usersRv = rootView.findViewById(R.id.listRv);
            getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), usersRv);
            usersAdapter = new UsersListAdapter(getHomeActivity(), users, states, this);
            usersRv.setAdapter(usersAdapter);
            // A null call means the subclass supplies the users through showUsers instead.
            listCall = listCall();
            if (listCall != null) {
                getHomeActivity().apiHitAndHandle.makeApiCall(listCall, this);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(title());
    }

    protected void showUsers(List<GetMyFriendListResponse.Datum> list) {
        users.clear();
        users.addAll(list);
        states.clear();
        // Every row starts with the subclass's state; for example, three users give three copies
        // of state().
        for (int i = 0; i < users.size(); i++) {
            states.add(state());
        }
        // Uses emptyTv from onCreateView, so showUsers must not run before the view is built.
        emptyTv.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        usersAdapter.notifyDataSetChanged();
    }

    public void itemClick(int position) {
        openedPosition = position;
        // Only the call is kept here, and openedPosition is read back in onSuccess. A second tap
        // before the reply replaces both, so only the last tapped user opens.
        userDetailCall = getHomeActivity().getUserDetailsApi(this, users.get(position).id);
    }

    @Override
    public void friendStatus(Integer position, String status) {
        // Positions outside the list are ignored, for example a report for row 5 when only 3 rows
        // remain.
        if (position >= 0 && position < states.size()) {
            // The FRIENDS and REQUEST_SENT codes, compared ignoring case, become localized labels;
            // any other status is shown as given.
            states.set(position, status.equalsIgnoreCase(Constants.FRIENDS) ? getString(R.string.friends)
                    : status.equalsIgnoreCase(Constants.REQUEST_SENT) ? getString(R.string.requested) : status);
            usersAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSuccess(Call call, Object body) {
        Gson gson = new Gson();
        // Matches by identity: each reply is paired with the exact Call object stored when that
        // request was made.
        if (call == listCall) {
            showUsers(gson.fromJson(body.toString(), GetMyFriendListResponse.class).data);
        } else if (call == userDetailCall) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.USER_DATA, gson.fromJson(body.toString(), UserDataResponse.class).data);
            bundle.putInt(Constants.POSITION, openedPosition);
            getHomeActivity().openUserProfileFragment(bundle);
        }
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
