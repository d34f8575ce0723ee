/*
 * Loads a group's name and my request state, and keeps one button in step with that state. The
 * joined state hides the button, REQUESTED turns it into a cancel, and anything else offers a join
 * request. A tap sends cancel or join according to the current state and flips the state on
 * success. An accepted-request broadcast received while the screen is started switches straight to
 * joined.
 */
package com.zensaro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensaro.R;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.retrofitManager.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * A group I am not in: ask to join, or take the request back. An accepted request, pushed while
 * this shows, arrives as the local broadcast "broadcast" and shows the joined state.
 */
public class RequestOrCancelGroupRequestFragment extends BaseFragment implements ApiResponse {
    private TextView groupNameTv, joinedTv;
    private Button requestBtn;
    /**
     * Empty until the group response arrives, so a tap before then sends a join request.
     */
    private String requestState = "";
    private Call groupCall, requestCall;

    /**
     * Ignores the intent's contents: any "broadcast" action received while registered shows the
     * joined state.
     */
    private final BroadcastReceiver acceptedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showState(Constants.ALREADY_JOINED);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_group, container, false);
        groupNameTv = view.findViewById(R.id.groupNameTv);
        joinedTv = view.findViewById(R.id.joinedTv);
        requestBtn = view.findViewById(R.id.requestBtn);
        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int groupId = getArguments().getInt(Constants.GROUP_ID);
                requestCall = requestState.equals(Constants.REQUESTED) ? getHomeActivity().apiInterface.cancelGroupRequestApi(groupId)
                        : getHomeActivity().apiInterface.groupJoinRequestApi(groupId);
                getHomeActivity().apiHitAndHandle.makeApiCall(requestCall, RequestOrCancelGroupRequestFragment.this);
            }
        });
        groupCall = getHomeActivity().apiInterface.getGroupDetailApi(getArguments().getInt(Constants.GROUP_ID));
        getHomeActivity().apiHitAndHandle.makeApiCall(groupCall, this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.request_to_join));
        // Registered in onStart and removed in onStop, so broadcasts change the screen only while
        // it is started.
        LocalBroadcastManager.getInstance(getHomeActivity()).registerReceiver(acceptedReceiver, new IntentFilter("broadcast"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getHomeActivity()).unregisterReceiver(acceptedReceiver);
    }

    private void showState(String state) {
        requestState = state;
        boolean joined = state.equals(Constants.ALREADY_JOINED);
        joinedTv.setVisibility(joined ? View.VISIBLE : View.GONE);
        requestBtn.setVisibility(joined ? View.GONE : View.VISIBLE);
        // Any state other than REQUESTED, including the empty one, labels the button as a join
        // request.
        requestBtn.setText(state.equals(Constants.REQUESTED) ? R.string.cancel_request : R.string.request_to_join);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        if (call == groupCall) {
            try {
                JSONObject group = new JSONObject(body.toString());
                groupNameTv.setText(group.getJSONObject("group").getString("name"));
                // The "request" field goes straight to showState. A malformed body or missing
                // field lands in the catch and leaves the state unset.
                showState(group.getString("request"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (call == requestCall) {
            // Flips by the state read at response time: after a join, "" becomes REQUESTED; after
            // a cancel, REQUESTED becomes "".
            showState(requestState.equals(Constants.REQUESTED) ? "" : Constants.REQUESTED);
        }
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
