/*
 * Lists a group's members and lets the user replace them. The group detail is requested once per
 * fragment instance. "Add" fetches all friends, marks those already in the group by their index,
 * and opens the participants screen after registering this fragment as the activity's
 * refreshPreviousFragment. That screen hands the new choice back through refresh, which saves the
 * member ids. The save response and the first detail response both carry a "members" array and
 * refill the shared list the same way.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.PojoResponse.Member;
import com.zensaro.R;
import com.zensaro.adapters.EditGroupMembersAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.interfaces.RefreshPreviousFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A group's members; "Add" picks them again from my friends and saves the choice.
 */
public class EditGroupFragment extends BaseFragment implements ApiResponse, RefreshPreviousFragment {
    /**
     * Kept across view recreation, so returning from the participants screen reuses the filled
     * list without another detail request.
     */
    private View rootView;
    private final List<Member> members = new ArrayList<>();
    private EditGroupMembersAdapter membersAdapter;
    private Call groupCall, friendsCall, saveCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // groupCall is stored before inflateList receives it, so onSuccess can match the
            // detail response.
            groupCall = getHomeActivity().apiInterface.getGroupDetailApi(groupId());
            rootView = inflateList(inflater, container, groupCall);
            membersAdapter = new EditGroupMembersAdapter(getHomeActivity(), members, this);
            ((RecyclerView) rootView.findViewById(R.id.listRv)).setAdapter(membersAdapter);
        }
        return rootView;
    }

    private int groupId() {
        return getArguments().getInt(Constants.GROUP_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.members));
        getHomeActivity().rightTextToolbarTv.setVisibility(View.VISIBLE);
        getHomeActivity().rightTextToolbarTv.setText(getString(R.string.add));
        getHomeActivity().rightTextToolbarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendsCall = getHomeActivity().apiInterface.getAllFriendsListApi();
                getHomeActivity().apiHitAndHandle.makeApiCall(friendsCall, EditGroupFragment.this);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        getHomeActivity().rightTextToolbarTv.setVisibility(View.GONE);
    }

    @Override
    public void refresh(List<Member> selectedMembers) {
        List<Integer> ids = new ArrayList<>();
        for (Member member : selectedMembers) {
            ids.add(member.id);
        }
        saveCall = getHomeActivity().apiInterface.updateGroupMembersApi(groupId(), ids);
        getHomeActivity().apiHitAndHandle.makeApiCall(saveCall, this);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        Gson gson = new Gson();
        // Both responses are objects with a "members" array, parsed with a TypeToken to get a
        // typed List<Member>.
        if (call == groupCall || call == saveCall) {
            JsonObject group = gson.fromJson(body.toString(), JsonObject.class);
            members.clear();
            members.addAll(gson.<List<Member>>fromJson(group.get("members"), new TypeToken<List<Member>>() {
            }.getType()));
            membersAdapter.notifyDataSetChanged();
        } else if (call == friendsCall) {
            List<GetMyFriendListResponse.Datum> friends = gson.fromJson(body.toString(), GetMyFriendListResponse.class).data;
            ArrayList<Integer> selected = new ArrayList<>();
            // Records positions in the friends list, not ids: friends with ids [5, 7, 9] and
            // members [7, 9] give [1, 2]. A member id listed twice adds its index twice.
            for (int i = 0; i < friends.size(); i++) {
                for (Member member : members) {
                    if (member.id.equals(friends.get(i).id)) {
                        selected.add(i);
                    }
                }
            }
            // Set before the participants screen opens so that its answer can reach refresh here.
            getHomeActivity().refreshPreviousFragment = this;
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.FRIENDS_LIST, (Serializable) friends);
            bundle.putSerializable("selectedUsers", selected);
            Fragment fragment = new EditGroupParticipantsFragment();
            fragment.setArguments(bundle);
            getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
        }
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
