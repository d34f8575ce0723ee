/*
 * Lets the user pick friends from a list passed in the arguments, then hands the picks to
 * CreateGroupFragment. The list arrives under "friend_list" and feeds AddParticipantAdapter. Each
 * check or uncheck calls selectUserClick, which flags the friend and keeps selectedUserList in
 * step. SelectedParticipantAdapter shows that selection in a horizontal strip and calls
 * deSelectUser to drop one. The toolbar's right-hand text sends the selection, the friend count
 * and the private-group flag onward, and a profile tap starts a user-details request that
 * onSuccess turns into the profile screen.
 */
package com.zensaro.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.adapters.AddParticipantAdapter;
import com.zensaro.adapters.SelectedParticipantAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.models.AddParticpantModel;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AddParticipantFragment extends BaseFragment implements ApiResponse {
    private View rootView;
    private RecyclerView selectedUserListRv, userListRv;
    /**
     * Shared by reference with SelectedParticipantAdapter, so edits here show after
     * notifyDataSetChanged; it is also the list passed to CreateGroupFragment.
     */
    private List<GetMyFriendListResponse.Datum> selectedUserList = new ArrayList<>();
    private List<AddParticpantModel> addParticpantModels = new ArrayList<>();
    private AddParticipantAdapter addParticipantAdapter;
    private SelectedParticipantAdapter selectedParticipantAdapter;
    private TextView noDataFoundTV;
    /**
     * Kept so onSuccess can tell the profile reply apart from any other call.
     */
    private Call userProfileDataCall;
    /**
     * Replaced by the argument list. The same objects carry the selected flag, and their order
     * matches the adapter positions used in the click callbacks.
     */
    private List<GetMyFriendListResponse.Datum> getFriendsList = new ArrayList<>();
    private Boolean isPrivateGroup=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so coming back from CreateGroupFragment keeps the
        // adapters and the current selection instead of rereading the arguments.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_participant, container, false);
            initViews(rootView);
            getDataFromBundle();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener goes on the activity-owned toolbar text each time this view is created.
        getHomeActivity().rightTextToolbarTv.setTypeface(null, Typeface.BOLD);
        getHomeActivity().rightTextToolbarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing picked, the user gets a snackbar and stays on this screen.
                if (selectedUserList.size() > 0) {
                    Bundle bundle = new Bundle();
                    // The cast is needed because Bundle takes a Serializable; the field holds an
                    // ArrayList, which qualifies.
                    bundle.putSerializable("friend_list", (Serializable) selectedUserList);
                    // Sends the full friend count, e.g. 12 friends with 3 picked sends total 12
                    // next to the 3 entries.
                    bundle.putInt("total",getFriendsList.size());
                    // The key is written only when true, so for other groups the next screen finds
                    // it absent.
                    if(isPrivateGroup)
                    {
                        bundle.putBoolean("isPrivateGroup",true);
                    }
                    Fragment fragment = new CreateGroupFragment();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragment.setArguments(bundle);
                    // Replace plus back stack lets back return here, where the cached rootView
                    // restores the screen.
                    fragmentTransaction.replace(R.id.homeContainerFl, fragment, "add_participant").addToBackStack("add_participant")
                            .commit();
                } else {
                    getHomeActivity().showSnackBar(getActivity(), getString(R.string.please_select_users_to_create_group));
                }
            }
        });

    }

    private void getDataFromBundle() {

        Bundle bundle=getArguments();
        if(bundle!=null){

            // getSerializable gives null when the key is missing, and prepareData then shows the
            // empty-state text.
            getFriendsList= (List<GetMyFriendListResponse.Datum>) bundle.getSerializable("friend_list");
            prepareData();
            prepareSelectedUserListData();

            // Read after the lists are built; only the "next" click uses it.
            if(bundle.containsKey("isPrivateGroup")){

                isPrivateGroup=bundle.getBoolean("isPrivateGroup");
            }
        }

    }
    /**
     * onResume sets up the shared toolbar each time the screen shows. onPause and onDestroy hide
     * the right-hand text again so it does not leak onto other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.add_participants));
        getHomeActivity().rightTextToolbarTv.setVisibility(View.VISIBLE);
        getHomeActivity().rightTextToolbarTv.setText(getString(R.string.next));
        getHomeActivity().rightTextToolbarTv.setTextColor(getResources().getColor(R.color.appColor));
    }
    @Override
    public void onPause() {
        super.onPause();
        getHomeActivity().rightTextToolbarTv.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHomeActivity().rightTextToolbarTv.setVisibility(View.GONE);
    }

    private void initViews(View rootView) {
        userListRv = rootView.findViewById(R.id.completeUserListsRv);
        noDataFoundTV = rootView.findViewById(R.id.noDataFoundTV);
        selectedUserListRv = rootView.findViewById(R.id.selectedParticipantForGroup);
        // The strip stays hidden until checkIfAnyUserSelected finds at least one pick.
        selectedUserListRv.setVisibility(View.GONE);

    }

    public void userProfileClick(int position) {
        // The position indexes getFriendsList, so it must match the adapter order; the returned
        // call is stored for the match in onSuccess.
        userProfileDataCall = getHomeActivity().getUserDetailsApi(this,getFriendsList.get(position).id);
    }

    private void prepareSelectedUserListData() {
        // The helper's manager is switched to horizontal and set again so picked users scroll
        // sideways.
        LinearLayoutManager linearLayoutManager = getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), selectedUserListRv);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedUserListRv.setLayoutManager(linearLayoutManager);
        selectedParticipantAdapter = new SelectedParticipantAdapter(getHomeActivity(), selectedUserList, this);
        selectedUserListRv.setAdapter(selectedParticipantAdapter);

    }

    private void prepareData() {
        // Called to attach a layout manager; its return value is not needed here.
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), userListRv);
        // A null list shows noDataFoundTV, while an empty non-null list still gets an adapter.
        if (getFriendsList!=null) {
            userListRv.setVisibility(View.VISIBLE);
            noDataFoundTV.setVisibility(View.GONE);
            addParticipantAdapter = new AddParticipantAdapter(getHomeActivity(), getFriendsList, this);
            userListRv.setAdapter(addParticipantAdapter);
        } else {
            userListRv.setVisibility(View.GONE);
            noDataFoundTV.setVisibility(View.VISIBLE);
        }
    }

    public void checkIfAnyUserSelected(List<GetMyFriendListResponse.Datum> particpantModels) {
        if (particpantModels.size() > 0) {
            selectedUserListRv.setVisibility(View.VISIBLE);
        } else {
            selectedUserListRv.setVisibility(View.GONE);
        }
    }

    public void selectUserClick(int positionSelected, boolean isChecked) {

        if (isChecked) {
            // The flag on the friend object lets the adapter redraw the checkbox.
            getFriendsList.get(positionSelected).setPositionSelected(true);
            selectedUserList.add(getFriendsList.get(positionSelected));
        } else {
            getFriendsList.get(positionSelected).setPositionSelected(false);
            // Unchecking matches by id, since selectedUserList is in tap order, not friend order.
            for (int i = 0; i < selectedUserList.size(); i++) {
                if (getFriendsList.get(positionSelected).id.equals(selectedUserList.get(i).id)) {
                    selectedUserList.remove(i);
                }
            }
        }
        // The title shows picked over total, e.g. 3 of 12 appends "(3/12)".
        getmToolbar().setTitle(getString(R.string.add_participants) + "(" + selectedUserList.size()+"/"+getFriendsList.size() + ")");
        checkIfAnyUserSelected(selectedUserList);
        selectedParticipantAdapter.notifyDataSetChanged();
    }

    public void deSelectUser(int positionSelected) {
        // Finds the friend by id to clear its flag. This must run before the remove below, which
        // would shift positionSelected onto another entry.
        for (int i = 0; i < getFriendsList.size(); i++) {
            if (selectedUserList.get(positionSelected).id.equals(getFriendsList.get(i).id)) {
                getFriendsList.get(i).setPositionSelected(false);
            }
        }
        // Refreshes the full list so the cleared checkbox shows.
        addParticipantAdapter.notifyDataSetChanged();
        selectedUserList.remove(positionSelected);
        getmToolbar().setTitle(getString(R.string.add_participants) + "(" + selectedUserList.size()+"/"+getFriendsList.size() + ")");
        checkIfAnyUserSelected(selectedUserList);
        selectedParticipantAdapter.notifyDataSetChanged();
    }
    @Override
    public void onSuccess(Call call, Object response) {

        if (call == userProfileDataCall) {
            Gson gson = new Gson();
            // The response is turned back into JSON text and parsed into UserDataResponse, and
            // only its data part is passed on.
            UserDataResponse userDataResponse = gson.fromJson(response.toString(), UserDataResponse.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_data", userDataResponse.data);
            getHomeActivity().openUserProfileFragment(bundle);
        }
    }

    /**
     * Left empty, so a failed profile request changes nothing on this screen.
     */
    @Override
    public void onError(Call call, String errorMessage, ApiResponse apiResponse) {

    }
}
