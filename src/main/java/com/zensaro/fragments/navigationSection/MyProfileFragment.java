/*
 * Shows the signed-in user's profile (details, companies, tags, friends and posts) and opens other
 * screens in the home container when items are tapped. The view is first filled from the user
 * model held by the home activity. onViewCreated then requests the profile from the server, and
 * onSuccess replaces userDataResponse, stores the raw JSON and fills every section again. The same
 * onSuccess also handles the post-detail and friend-list requests, telling them apart by comparing
 * the answering Call with the stored fields. The adapters receive this fragment, and its public
 * click methods open a post's detail, the friends list or the contacts screen.
 */
package com.zensaro.fragments.navigationSection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.PojoResponse.GetPostDeatilResponse;
import com.zensaro.PojoResponse.Tag;
import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.adapters.SelectedTagsChipAdapter;
import com.zensaro.adapters.UserOverlappingImagesListAdapter;
import com.zensaro.adapters.UserPostsStatusAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.fragments.AddParticipantFragment;
import com.zensaro.fragments.EditProfileFragment;
import com.zensaro.fragments.HomeFeedDetailFragment;
import com.zensaro.fragments.MyFriendsFragment;
import com.zensaro.fragments.PendingFriendRequestsFragment;
import com.zensaro.fragments.ViewAllPostsFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class MyProfileFragment extends BaseFragment implements View.OnClickListener, ApiResponse {
    private View rootView;
    private RecyclerView myPostsRv, myFriendsRv;
    private RecyclerView mySelectedTagsRv;
    private TextView myNameTv, myComapnyNameTv, myAddressTv, myPostsCountTv, likesCountsTv,
            commentsCountsTv, profileDescTv, emailIdTv, phoneNumberTv, myFirendsTv,
            myLocationTv, calendarDateTv, dobTv, friendRequestsTv, viewAllPostsTv, myDesignationTv;
    private Button editProfileBtn;
    private RoundedImageView userIv;
    private LinearLayout emptyViewPosts, emptyViewFriends, emptyViewTags;
    private UserDataResponse userDataResponse;
    /**
     * onSuccess matches the answering call against these by reference. Each new request overwrites
     * its field, so only the latest call of each kind is recognised.
     */
    private Call getUserProfileCall, getPostDetailCall, getAllFriendsCall;

//----------------------------------Setting Methods--------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached on the instance. Setup and the first fill from the stored
        // user model run once per fragment, and a recreated view returns the same rootView with
        // its earlier content.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
            initViews(rootView);
            setLayoutMangerOnFriendsRv();
            // Uses the locally stored user model so the screen has content before the server
            // answers. The friends adapter is not set on this path, only after the profile request
            // succeeds.
            userDataResponse = getHomeActivity().getUserModel(getActivity());
            fillPersonalInfo();
            prepareSelectedTagsData(userDataResponse.data.tags);
            prepareMyPostsData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, not only the first. Coming back to this screen therefore
        // refreshes the profile even though the view itself is reused.
        getUserDetailsApi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHomeActivity().toolbar.setVisibility(View.VISIBLE);
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.toggle_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.profile));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on each start so the toolbar shows the profile title and toggle icon again
        // after another screen changed them. It is skipped when getHomeActivity returns null.
        if (getHomeActivity() != null) {
            getHomeActivity().toolbar.setVisibility(View.VISIBLE);
            getHomeActivity().toolbar.setNavigationIcon(R.mipmap.toggle_grey);
            getHomeActivity().toolbar.setTitle(getString(R.string.profile));
        }
    }

//-----------------------------Hitting Apis------------------------------

    private void getUserDetailsApi() {

        // The user id is kept as a string in shared preferences and parsed here. Any value that is
        // not a decimal integer makes Integer.parseInt throw NumberFormatException.
        getUserProfileCall = getHomeActivity().apiInterface.getUserProfileApi(Integer.parseInt(Constants.getSharedFromPrefData
                (getActivity(), "userId")));
        getHomeActivity().apiHitAndHandle.makeApiCall(getUserProfileCall, this);
    }

    //------------------------------Other methods----------------------------------

    private void initViews(View view) {
        myPostsRv = view.findViewById(R.id.myPostsRv);
        myFriendsRv = view.findViewById(R.id.myFriendsRv);
        // Needed only to attach the click listener, so it is a local rather than a field.
        RelativeLayout createGroupFab=view.findViewById(R.id.createGroupFab);
        mySelectedTagsRv = view.findViewById(R.id.mySelectedTagsRv);

        editProfileBtn = view.findViewById(R.id.editProfileBtn);
        myNameTv = view.findViewById(R.id.userNameTv);
        myComapnyNameTv = view.findViewById(R.id.userCompanyTv);
        myDesignationTv = view.findViewById(R.id.userDesignationTv);
        myAddressTv = view.findViewById(R.id.myAddressTv);
        myPostsCountTv = view.findViewById(R.id.userPostCountTv);
        likesCountsTv = view.findViewById(R.id.likeCountTv);
        commentsCountsTv = view.findViewById(R.id.commentsCountTv);
        profileDescTv = view.findViewById(R.id.myProfileDesc);
        dobTv = view.findViewById(R.id.dobTv);
        calendarDateTv = view.findViewById(R.id.calendarDateTv);
        emailIdTv = view.findViewById(R.id.emailIdTv);
        phoneNumberTv = view.findViewById(R.id.phoneNumberTv);
        myLocationTv = view.findViewById(R.id.locationTv);
        userIv = view.findViewById(R.id.userIv);
        friendRequestsTv = view.findViewById(R.id.friendRequestsTv);
        viewAllPostsTv = view.findViewById(R.id.viewAllPostsTv);
        myFirendsTv = view.findViewById(R.id.myFirendsTv);
        emptyViewFriends = view.findViewById(R.id.emptyViewFriends);
        emptyViewTags = view.findViewById(R.id.emptyViewTags);

        editProfileBtn.setOnClickListener(this);
        friendRequestsTv.setOnClickListener(this);
        viewAllPostsTv.setOnClickListener(this);
        createGroupFab.setOnClickListener(this);

    }

    /**
     * Copies the current userDataResponse into the text views. It dereferences data, profile,
     * friends and company without null checks, and it runs both with the stored model and after
     * each profile response.
     */
    private void fillPersonalInfo() {
        myNameTv.setText(userDataResponse.data.profile.name);
        Log.d("ddd",myNameTv.getText().toString());
        // The counts are concatenated onto an empty string to make text. If these fields are ints,
        // passing them straight to setText would pick the overload that takes a string resource
        // id.
        myPostsCountTv.setText("" + userDataResponse.data.totalPosts);
        likesCountsTv.setText("" + userDataResponse.data.totalLikes);
        commentsCountsTv.setText("" + userDataResponse.data.totalComments);
        profileDescTv.setText(userDataResponse.data.profile.bio);
        calendarDateTv.setText(userDataResponse.data.profile.nameDate);
        dobTv.setText(userDataResponse.data.profile.dob);
        emailIdTv.setText(userDataResponse.data.profile.email);
        phoneNumberTv.setText(userDataResponse.data.profile.phoneNumber);
        myLocationTv.setText(userDataResponse.data.profile.address1);
        // For example, 3 friends gives the label followed by " (3) ", while an empty list shows
        // the bare label.
        if (userDataResponse.data.friends.size() > 0)
            myFirendsTv.setText(getResources().getString(R.string.my_friends) + " (" + userDataResponse.data.friends.size() + ") ");
        else
            myFirendsTv.setText(getResources().getString(R.string.my_friends));

        // myAddressTv shows the bio text, and an empty string when the bio is null.
        if (userDataResponse.data.profile.bio != null) {
            myAddressTv.setText(userDataResponse.data.profile.bio);
        } else {
            myAddressTv.setText("");
        }

        // Companies are joined after a leading " @". For example, names A and B give " @A" on the
        // first pass and " @A,B" on the second. The text is set on every pass, so the view ends
        // with the full string.
        String companyName = "";
        if (userDataResponse.data.company.size() > 0) {
            myComapnyNameTv.setVisibility(View.VISIBLE);
            for (int i = 0; i < userDataResponse.data.company.size(); i++) {
                if (companyName.length() == 0) {
                    companyName = (" @" + userDataResponse.data.company.get(i).name);
                } else {
                    companyName = companyName + "," + userDataResponse.data.company.get(i).name;
                }
                myComapnyNameTv.setText(companyName);
            }
        } else {
            // With no companies the line is hidden entirely rather than left blank.
            myComapnyNameTv.setVisibility(View.GONE);
        }
        myDesignationTv.setText(userDataResponse.data.profile.jobtitle);
        getHomeActivity().loadUserImageFromServer(userDataResponse.data.profile.profilePicture, userIv);
    }




    /**
     * Each call builds a new adapter from the given list, switching between the list and the empty
     * placeholder. An empty list shows emptyViewTags instead.
     */
    private void prepareSelectedTagsData(List<Tag> tagsList) {
        // setRecyclerViewLayouManager returns a LinearLayoutManager, and the orientation is set on
        // that returned object.
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), mySelectedTagsRv).setOrientation(RecyclerView.HORIZONTAL);
        if (tagsList.size() > 0) {
            emptyViewTags.setVisibility(View.GONE);
            mySelectedTagsRv.setVisibility(View.VISIBLE);
            SelectedTagsChipAdapter selectedTagsChipAdapter = new SelectedTagsChipAdapter(getHomeActivity(), tagsList);
            mySelectedTagsRv.setAdapter(selectedTagsChipAdapter);
        } else {
            emptyViewTags.setVisibility(View.VISIBLE);
            mySelectedTagsRv.setVisibility(View.GONE);
        }
    }


    private void setLayoutMangerOnFriendsRv() {
        LinearLayoutManager linearLayoutManager = getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), myFriendsRv);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Unlike the tag and post lists, the friends list has the returned manager set on it
        // explicitly here.
        myFriendsRv.setLayoutManager(linearLayoutManager);
    }

    /**
     * Called only from the profile response, so the friends row stays without an adapter until the
     * server answers.
     */
    private void preparemyFriendsData() {
        UserOverlappingImagesListAdapter userOverlappingImagesListAdapter = new UserOverlappingImagesListAdapter
                (getHomeActivity(), userDataResponse.data.friends, this);
        myFriendsRv.setAdapter(userOverlappingImagesListAdapter);
    }

    private void prepareMyPostsData() {
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), myPostsRv).setOrientation(RecyclerView.HORIZONTAL);
        // The posts adapter gets this fragment so a tap can reach myPostClick with the item's
        // position.
        myPostsRv.setAdapter(new UserPostsStatusAdapter(getHomeActivity(), userDataResponse.data.posts, this));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.createGroupFab:
                // Below the limit (0) goes on to fetch the friend list for group creation. At the
                // limit the group-limit dialog shows instead.
                if (userDataResponse.is_group_limit_reached == 0){
                    // The answer arrives in onSuccess, which passes the friend list to
                    // openAddParticipantInGroup.
                    getAllFriendsListApi();
                }
                else {
                    getHomeActivity().oneButtonDialog(getActivity(), getString(R.string.group_limit_reached),
                            "Ok", new DialogInterface.OnClickListener() {
                         @Override
                          public void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                          }
                       }).show();
                    }
                 break;

            case R.id.editProfileBtn:
                Fragment fragment = new EditProfileFragment();
                getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
                break;

            case R.id.friendRequestsTv:
                Fragment fragment1 = new PendingFriendRequestsFragment();
                getHomeActivity().openFragment(R.id.homeContainerFl, fragment1);
                break;

            case R.id.viewAllPostsTv:
                Bundle bundle = new Bundle();
                // The list is passed as a Serializable under "posts". The cast throws
                // ClassCastException if the runtime list type does not implement Serializable.
                bundle.putSerializable("posts", (Serializable) userDataResponse.data.posts);
                Fragment fragment2 = new ViewAllPostsFragment();
                fragment2.setArguments(bundle);
                getHomeActivity().openFragment(R.id.homeContainerFl, fragment2);
                break;
        }

    }


    /**
     * adapterPosition must be a valid index into the current posts list. The detail request is
     * answered in onSuccess, which opens HomeFeedDetailFragment.
     */
    public void myPostClick(int adapterPosition) {
        getPostDetailApi(userDataResponse.data.posts.get(adapterPosition).id);
    }

    //------------------------------Hitting Apis----------------------------------

    private void getPostDetailApi(int post_id) {
        getPostDetailCall = getHomeActivity().apiInterface.getPostDetailApi(post_id);
        getHomeActivity().apiHitAndHandle.makeApiCall(getPostDetailCall, this);
    }

    private void getAllFriendsListApi() {
        getAllFriendsCall = getHomeActivity().apiInterface.getAllFriendsListApi();
        getHomeActivity().apiHitAndHandle.makeApiCall(getAllFriendsCall, this);
    }

    /**
     * adapterPosition is ignored: any tap opens the full friends list.
     */
    public void moreUsersClick(int adapterPosition) {
        Fragment fragment = new MyFriendsFragment();
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    public void moveToContacts() {

        Fragment fragment = new PeopleYouMayKnowFragment();
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    /**
     * Same as moreUsersClick: the position is not used, and the friends list opens.
     */
    public void userImageClick(int adapterPosition) {
        Fragment fragment = new MyFriendsFragment();
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    //------------------------------Api Response----------------------------------

    @Override
    public void onSuccess(Call call, Object object) {

        // The three branches are separate if statements, and a given call matches at most one
        // stored field.
        Gson gson = new Gson();
        if (call == getUserProfileCall) {

            userDataResponse = gson.fromJson(object.toString(), UserDataResponse.class);
            // The raw response text is saved under "user_data" in shared preferences before the
            // views are filled again.
            Constants.setDataInSharedPref(getHomeActivity(), "user_data", object.toString());
            fillPersonalInfo();
            // The friends adapter is first set here, after fillPersonalInfo has refreshed the
            // friends count in the heading.
            preparemyFriendsData();
            prepareSelectedTagsData(userDataResponse.data.tags);
            prepareMyPostsData();

        }
        if (call == getPostDetailCall) {
            GetPostDeatilResponse getPostDeatilResponse = gson.fromJson(object.toString(), GetPostDeatilResponse.class);
            Bundle bundle = new Bundle();
            Fragment fragment = new HomeFeedDetailFragment();
            // "from" tells the detail screen that it was opened from this profile.
            bundle.putString("from", "my_profile");
            bundle.putSerializable("postData", getPostDeatilResponse.data);
            fragment.setArguments(bundle);
            getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
        }
        if (call==getAllFriendsCall){
            GetMyFriendListResponse getMyFriendListResponse=gson.fromJson(object.toString(),GetMyFriendListResponse.class);
            openAddParticipantInGroup(getMyFriendListResponse);
        }

    }

    @Override
    public void onError(Call call, String errorMessage, ApiResponse apiResponse) {
    }

    /**
     * Wraps the friend list from the response as a Serializable under "friend_list" and opens the
     * group participant picker.
     */
    public void openAddParticipantInGroup(GetMyFriendListResponse getMyFriendListResponse) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("friend_list", (Serializable) getMyFriendListResponse.data);
        Fragment fragment = new AddParticipantFragment();
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl,fragment);
    }

}
