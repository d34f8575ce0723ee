/*
 * Collects a name for a new group whose members were picked beforehand and arrive in the
 * arguments, then sends them to the server. The toolbar's right text, set up on each resume and
 * hidden on pause, triggers the create request. Its success empties the back stack and opens
 * Messages. Tapping a member fetches that user's details, and the two responses are told apart by
 * comparing the returned call with the stored one.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.adapters.AddParticipantAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.fragments.navigationSection.MessagesFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Names the new group of the picked friends and creates it; Messages then shows it.
 */
public class CreateGroupFragment extends BaseFragment implements ApiResponse {
    /**
     * The picked friends from FRIENDS_LIST; shared with the adapter and the source of ids on
     * create.
     */
    private List<GetMyFriendListResponse.Datum> members;
    private EditText groupNameEdt;
    private Call createCall, userProfileDataCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_group, container, false);
        members = (List<GetMyFriendListResponse.Datum>) getArguments().getSerializable(Constants.FRIENDS_LIST);
        groupNameEdt = view.findViewById(R.id.groupNameEdt);
        RecyclerView membersRv = view.findViewById(R.id.membersRv);
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), membersRv);
        membersRv.setAdapter(new AddParticipantAdapter(getHomeActivity(), this, members));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        // Title counts picked members against TOTAL: 3 picked of 10 gives the create_group text
        // followed by "(3/10)".
        getHomeActivity().toolbar.setTitle(getString(R.string.create_group) + "(" + members.size() + "/" + getArguments().getInt(Constants.TOTAL) + ")");
        getHomeActivity().rightTextToolbarTv.setVisibility(View.VISIBLE);
        getHomeActivity().rightTextToolbarTv.setText(getString(R.string.create));
        getHomeActivity().rightTextToolbarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> ids = new ArrayList<>();
                for (GetMyFriendListResponse.Datum member : members) {
                    ids.add(member.id);
                }
                // IS_PRIVATE_GROUP true picks the private abbreviation; false or missing picks the
                // public one. The name is trimmed, so a name of spaces alone is sent as an empty
                // string.
                String type = getArguments().getBoolean(Constants.IS_PRIVATE_GROUP) ? Constants.PRIVATE_GROUP_ABBREVATION : Constants.PUBLIC_GROUP_ABBREVATION;
                createCall = getHomeActivity().apiInterface.createGroupApi(groupNameEdt.getText().toString().trim(), type, ids);
                getHomeActivity().apiHitAndHandle.makeApiCall(createCall, CreateGroupFragment.this);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        getHomeActivity().rightTextToolbarTv.setVisibility(View.GONE);
    }

    /**
     * Called by the adapter with a row index; the returned call is kept so onSuccess can recognise
     * the answer.
     */
    public void userProfileClick(int position) {
        userProfileDataCall = getHomeActivity().getUserDetailsApi(this, members.get(position).id);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        if (call == createCall) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, including the
            // creation screens, before Messages opens.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getHomeActivity().openFragment(R.id.homeContainerFl, new MessagesFragment());
        } else if (call == userProfileDataCall) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.USER_DATA, new Gson().fromJson(body.toString(), UserDataResponse.class).data);
            getHomeActivity().openUserProfileFragment(bundle);
        }
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
