/*
 * Lets the user pick group participants from a friend list passed in the fragment arguments. All
 * friends appear in a vertical list, and the chosen ones appear in a horizontal strip. Integer
 * values from the arguments are used as positions into the friend list; those entries are marked
 * selected before both adapters are built. The adapters call back into selectUserClick,
 * deSelectUser and userProfileClick, which keep the selected flags, selectedUserList and the
 * toolbar count in step. The toolbar's right text button turns the selection into Member objects,
 * hands them to the previous screen through the activity's refresh hook and pops the back stack.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.PojoResponse.Member;
import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.adapters.AddParticipantAdapter;
import com.zensaro.adapters.SelectedParticipantAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EditGroupParticipantsFragment extends BaseFragment implements ApiResponse {
    private RecyclerView selectedUserListRv;
    private RecyclerView userListRv;
    /**
     * Kept so that onSuccess can tell the profile response apart from any other call reported to
     * this ApiResponse.
     */
    private Call userProfileDataCall;
    private AddParticipantAdapter addParticipantAdapter;
    private List<GetMyFriendListResponse.Datum> selectedUserList = new ArrayList<>();
    /**
     * Its values are used as positions into getFriendsList in prepareData, not compared against
     * friend ids.
     */
    private List<Integer> selectedUserIdList = new ArrayList<>();
    private List<GetMyFriendListResponse.Datum> getFriendsList = new ArrayList<>();
    private View rootView;
    private SelectedParticipantAdapter selectedParticipantAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a return from the back stack reuses it and does not
        // re-read the arguments, which would add the marked friends to selectedUserList a second
        // time.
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
        // The listener is set on a view owned by the activity's shared toolbar, so it is installed
        // again each time this fragment's view is created.
        getHomeActivity().rightTextToolbarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Member> selectedMembersList = new ArrayList<>();

                // An empty selection shows a snackbar and leaves the user on this screen.
                if (selectedUserList.size() > 0) {
                    for (int i = 0; i < selectedUserList.size(); i++) {
                        Member member = new Member();
                        // Each Member gets its own new company list, filled with the items from
                        // the friend's company list.
                        member.company = new ArrayList<>();
                        member.id = selectedUserList.get(i).id;
                        member.name = selectedUserList.get(i).name;
                        member.profilePicture = selectedUserList.get(i).profilePicture;
                        member.jobtitle = selectedUserList.get(i).jobtitle;
                        member.company.addAll(selectedUserList.get(i).company);
                        selectedMembersList.add(member);
                    }

                    getHomeActivity().refreshPreviousFragment.refresh(selectedMembersList);
                    getFragmentManager().popBackStack();
                } else {

                    getHomeActivity().showSnackBar(getActivity(), getString(R.string.please_select_users_to_create_group));
                }

            }
        });
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            getFriendsList = (List<GetMyFriendListResponse.Datum>) bundle.getSerializable("friend_list");
            selectedUserIdList = (List<Integer>) bundle.getSerializable("selectedUsers");
            // prepareData marks the entries as selected first, and prepareSelectedUserListData
            // then collects the marked entries. With the calls swapped, the strip would start
            // empty.
            prepareData();
            prepareSelectedUserListData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        // The count is selected friends over all friends. For example, 2 picked out of 10 appends
        // "(2/10)" to the add participants text.
        getHomeActivity().toolbar.setTitle(getString(R.string.add_participants) + "(" + selectedUserList.size() + "/" + getFriendsList.size() + ")");
        getHomeActivity().rightTextToolbarTv.setVisibility(View.VISIBLE);
        getHomeActivity().rightTextToolbarTv.setText(getString(R.string.done));
        getHomeActivity().rightTextToolbarTv.setTextColor(getResources().getColor(R.color.appColor));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The button is hidden on leaving so that other screens sharing this toolbar do not show
        // it.
        getHomeActivity().rightTextToolbarTv.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHomeActivity().rightTextToolbarTv.setVisibility(View.GONE);
    }

    private void initViews(View view) {
        userListRv = view.findViewById(R.id.completeUserListsRv);
        selectedUserListRv = view.findViewById(R.id.selectedParticipantForGroup);
    }

    public void userProfileClick(int position) {
        userProfileDataCall = getHomeActivity().getUserDetailsApi(this, getFriendsList.get(position).id);
    }

    private void prepareSelectedUserListData() {

        LinearLayoutManager linearLayoutManager = getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), selectedUserListRv);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectedUserListRv.setLayoutManager(linearLayoutManager);

        for (int i = 0; i < getFriendsList.size(); i++) {
            if (getFriendsList.get(i).isPositionSelected()) {
                selectedUserList.add(getFriendsList.get(i));
            }
        }
        selectedParticipantAdapter = new SelectedParticipantAdapter(getHomeActivity(), selectedUserList, this);
        selectedUserListRv.setAdapter(selectedParticipantAdapter);
    }

    private void prepareData() {
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), userListRv);
        // Each value must be a valid position in getFriendsList. Entries are only flagged here;
        // the strip is built from these flags afterwards.
        for (int i = selectedUserIdList.size() - 1; i >= 0; i--) {
            getFriendsList.get(selectedUserIdList.get(i)).setPositionSelected(true);
        }

        addParticipantAdapter = new AddParticipantAdapter(getHomeActivity(), getFriendsList, this);
        userListRv.setAdapter(addParticipantAdapter);
    }

    /**
     * The strip is hidden whenever the given list is empty and shown otherwise.
     */
    public void checkIfAnyUserSelected(List<GetMyFriendListResponse.Datum> particpantModels) {
        if (particpantModels.size() > 0) {
            selectedUserListRv.setVisibility(View.VISIBLE);
        } else {
            selectedUserListRv.setVisibility(View.GONE);
        }
    }


    //when a user is checked or unchecked in the list
    public void selectUserClick(int position, boolean isChecked) {
        // The same Datum object is added to both lists, so its selected flag is shared by the full
        // list and the strip.
        if (isChecked) {
            getFriendsList.get(position).setPositionSelected(true);
            selectedUserList.add(getFriendsList.get(position));

        } else {
            getFriendsList.get(position).setPositionSelected(false);
            // Entries are matched by id rather than by object identity.
            for (int i = 0; i < selectedUserList.size(); i++) {
                if (getFriendsList.get(position).id.equals(selectedUserList.get(i).id)) {
                    selectedUserList.remove(i);
                }
            }

        }
        // The title is rebuilt from the current sizes after every change, using the same format as
        // onResume.
        getmToolbar().setTitle(getString(R.string.add_participants) + "(" + selectedUserList.size() +
                "/" + getFriendsList.size() + ")");
        checkIfAnyUserSelected(selectedUserList);
        selectedParticipantAdapter.notifyDataSetChanged();
    }

    /**
     * Here position refers to selectedUserList, the strip, not to the full friend list.
     */
    public void deSelectUser(int position) {
        for (int i = 0; i < getFriendsList.size(); i++) {
            if (selectedUserList.get(position).id.equals(getFriendsList.get(i).id)) {
                getFriendsList.get(i).setPositionSelected(false);
            }

        }
        addParticipantAdapter.notifyDataSetChanged();
        // The removal comes after the flag loop because that loop reads
        // selectedUserList.get(position) to find the id to clear.
        selectedUserList.remove(position);
        getmToolbar().setTitle(getString(R.string.add_participants) + "(" + selectedUserList.size() +
                "/" + getFriendsList.size() + ")");
        checkIfAnyUserSelected(selectedUserList);
        selectedParticipantAdapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccess(Call call, Object body) {

        // Responses are told apart by comparing the Call reference with the stored request.
        if (call == userProfileDataCall) {
            Gson gson = new Gson();
            // The body is parsed from its string form, and its data is passed under "user_data" to
            // the profile screen.
            UserDataResponse userDataResponse = gson.fromJson(body.toString(), UserDataResponse.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_data", userDataResponse.data);
            getHomeActivity().openUserProfileFragment(bundle);
        }
    }

    @Override
    public void onError(Call call, String errorMessage, ApiResponse apiInterface) {

    }
}
