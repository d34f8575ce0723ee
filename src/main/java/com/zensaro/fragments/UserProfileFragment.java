/*
 * Shows a person's profile (name, counts, bio, companies, tags, friends and recent posts) and lets
 * the viewer message, friend, unfriend or answer a friend request. Views are bound once in
 * initViews, which fills them from the user passed in the arguments. Every onResume then asks the
 * server for fresh data by userId. Each request's Call is kept in its own field, and onSuccess
 * tells responses apart by comparing the returned Call with those fields. It then redraws the
 * profile, opens another fragment or updates the friend button, and reports friend-state changes
 * to an optional UserFriendStatusInterface with the list position this screen was opened from.
 */
package com.zensaro.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetChatDetailResponse;
import com.zensaro.PojoResponse.GetPostDeatilResponse;
import com.zensaro.PojoResponse.GetUserAllPostsResponse;
import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.adapters.SelectedTagsChipAdapter;
import com.zensaro.adapters.UserOverlappingImagesListAdapter;
import com.zensaro.adapters.UserPostsStatusAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.common.OverlapDecoration;
import com.zensaro.interfaces.UserFriendStatusInterface;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener, ApiResponse {

    private RecyclerView usersPostsRv;
    private RecyclerView otherUserFriendRv;
    private RecyclerView userSelectedTagsRv;
    private Button messageUserBtn;
    private Button addFriendBtn;
    private TextView userNameTv;
    private TextView userComapnyNameTv;
    private TextView userAddressTv;
    private TextView userDesignationTv;
    private TextView emptyTv;
    private TextView userPostCountsTV;
    private TextView userLikeCountsTv;
    private TextView userPostCommentsCountsTv;
    private TextView viewAllPosts;
    private TextView friendRequestsTv, userDobTv, userNameDateTv;
    private LinearLayout emptyViewFriends, emptyViewPosts;
    private RoundedImageView userImage;
    /**
     * Profile currently on screen. It is replaced by each user-details response, and by the
     * locally stored model of the logged-in user when the profile is their own.
     */
    private UserDataResponse.Data userDataResponse;
    private TextView FriendsTv, selectedTagsTv;
    /**
     * Id of the profile shown. The detail refresh, send-request and unfriend calls use it, while
     * messaging, all-posts and accept/reject read userDataResponse.profile.id instead.
     */
    private int userId;
    /**
     * Row index in the list that opened this screen, handed back through
     * userFriendStatusInterface; stays -1 when the arguments carry no "position".
     */
    private Integer selectedUserPositionFromPreviousScreen = -1;
    //Retrofit
    private Call getUserProfileDataCall;
    /**
     * Each Call field holds the latest request of one kind. onSuccess matches responses against
     * these fields by identity, so each request kind needs its own field to reach the right
     * branch.
     */
    private Call getPostDetailCall;
    private Call getChatDetailCall;
    private Call getAllPostsCall;
    private Call addFriendRequestCall;
    private Call unFriendRequestCall;
    private Call acceptOrRejectRequestCall;

    /**
     * Optional listener set through callback; every use checks it for null first.
     */
    private UserFriendStatusInterface userFriendStatusInterface;
    /**
     * Kept after the first inflate and returned on later onCreateView calls, so views are found,
     * wired and filled from the arguments only once per fragment instance.
     */
    private View rootView;
    /**
     * Set by the confirmation dialog, true after accept and false after reject. It is read when
     * the accept/reject response arrives to pick the new button text.
     */
    private boolean isRequestAcceptedOrRejected = false;

    public UserProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs initViews; later calls return the same view tree
        // with its current contents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getHomeActivity().toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Registers the listener that receives friend-state changes. Responses that arrive before this
     * is called are not reported.
     */
    public void callback(UserFriendStatusInterface userFriendStatusInterface) {
        this.userFriendStatusInterface = userFriendStatusInterface;
    }

    /**
     * Coming from "comments", only the id is read and the views stay empty until the onResume
     * refresh returns. Otherwise the serialized user is drawn at once and the message button is
     * configured.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Matches "from" against "comments" ignoring case; a missing key takes the else path.
            if (bundle.containsKey("from") && bundle.getString("from").equalsIgnoreCase("comments")) {
                userId = bundle.getInt("userId");
            } else {
                userDataResponse = (UserDataResponse.Data) bundle.getSerializable("user_data");
                if (bundle.containsKey("position")) {
                    selectedUserPositionFromPreviousScreen = bundle.getInt("position");
                }
                // userId must be set here because onResume, which runs after this, fetches the
                // profile by it.
                userId = userDataResponse.profile.id;
                fillUserInfromation();
                prepareFriendsData();
                prepareData();
                prepareSelectedTags();
                setVisibilitiesOfViews();
                // The logged-in id is stored in preferences as text, and Integer.parseInt throws
                // NumberFormatException if it is not a number. Your own profile turns the message
                // button into Edit Profile and shows the pending-requests link. For others the
                // message button is shown when same_company is non-zero or the state is "Friend".
                if (userDataResponse.profile.id == Integer.parseInt(Constants.getSharedFromPrefData(getHomeActivity(), "userId"))) {
                    messageUserBtn.setText(getString(R.string.edit_profile));
                    friendRequestsTv.setVisibility(View.VISIBLE);
                } else if (userDataResponse.same_company != 0 || userDataResponse.request.equalsIgnoreCase("Friend")) {
                    messageUserBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Views must be found and click listeners set before getDataFromBundle runs, because that
     * method writes straight into these views.
     */
    private void initViews(View view) {
        usersPostsRv = view.findViewById(R.id.usersPostsRv);
        otherUserFriendRv = view.findViewById(R.id.otherUserFriendsRv);
        userSelectedTagsRv = view.findViewById(R.id.userSelectedTagsRv);
        messageUserBtn = view.findViewById(R.id.messageUserBtn);
        addFriendBtn = view.findViewById(R.id.addFriendBtn);
        userNameTv = view.findViewById(R.id.userNameTv);
        userComapnyNameTv = view.findViewById(R.id.userCompanyTv);
        userDesignationTv = view.findViewById(R.id.userDesignationTv);
        userDobTv = view.findViewById(R.id.userDobTv);
        userNameDateTv = view.findViewById(R.id.userCalendarDateTv);
        userAddressTv = view.findViewById(R.id.userAddressTv);
        emptyTv = view.findViewById(R.id.emptyTv);
        userPostCountsTV = view.findViewById(R.id.userPostCountTv);
        userLikeCountsTv = view.findViewById(R.id.userPostsLikeCountTv);
        userPostCommentsCountsTv = view.findViewById(R.id.commentsCountTv);
        viewAllPosts = view.findViewById(R.id.viewAllPostsTv);
        friendRequestsTv = view.findViewById(R.id.friendRequestsTv);
        emptyViewFriends = view.findViewById(R.id.emptyViewFriends);
        emptyViewPosts = view.findViewById(R.id.emptyViewPosts);
        userImage = view.findViewById(R.id.userImage);
        FriendsTv = view.findViewById(R.id.FriendsTv);
        selectedTagsTv = view.findViewById(R.id.textView5);


        messageUserBtn.setOnClickListener(this);
        friendRequestsTv.setOnClickListener(this);
        addFriendBtn.setOnClickListener(this);
        viewAllPosts.setOnClickListener(this);
        // The overlap decoration is added once here rather than on each refresh, since every
        // addItemDecoration call adds another decoration to the RecyclerView.
        prepareFriendsRvLayoutManager();
        getDataFromBundle();
    }

    @Override
    public void onResume() {
        // Re-fetches the profile on every resume, so the screen redraws with server data each time
        // the fragment comes back to the foreground.
        getUserData();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.profile));
    }

    /**
     * For your own profile, this swaps in the stored user model, redraws the header and tags from
     * it, and hides the friend button. For profile types "A", "C" or "S" (ignoring case) it hides
     * the social parts: message and friend buttons, friends list, tags and both date fields. Any
     * other profile keeps the visibility set elsewhere.
     */
    private void setVisibilitiesOfViews() {
        if (userDataResponse.profile.id == Integer.parseInt(Constants.getSharedFromPrefData(getHomeActivity(), "userId"))) {
            UserDataResponse currentUserResponse = getHomeActivity().getUserModel(getHomeActivity());
            userDataResponse = currentUserResponse.data;
            fillUserInfromation();
            prepareSelectedTags();
            addFriendBtn.setVisibility(View.INVISIBLE);
        } else if (userDataResponse.profile.type.equalsIgnoreCase("A") ||
                userDataResponse.profile.type.equalsIgnoreCase("C") ||
                userDataResponse.profile.type.equalsIgnoreCase("S")) {
            messageUserBtn.setVisibility(View.INVISIBLE);
            addFriendBtn.setVisibility(View.INVISIBLE);
            FriendsTv.setVisibility(View.INVISIBLE);
            friendRequestsTv.setVisibility(View.INVISIBLE);
            otherUserFriendRv.setVisibility(View.GONE);
            userSelectedTagsRv.setVisibility(View.GONE);
            selectedTagsTv.setVisibility(View.GONE);
            emptyViewFriends.setVisibility(View.GONE);
            userDobTv.setVisibility(View.INVISIBLE);
            userNameDateTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies userDataResponse into the header views; it is run again after every data change,
     * including the own-profile swap.
     */
    private void fillUserInfromation() {
        userNameTv.setText(userDataResponse.profile.name);
        userPostCountsTV.setText(userDataResponse.totalPosts + "");
        userLikeCountsTv.setText(userDataResponse.totalLikes + "");
        userPostCommentsCountsTv.setText(userDataResponse.totalComments + "");
        userNameDateTv.setText(userDataResponse.profile.nameDate);
        userDobTv.setText(userDataResponse.profile.dob);
        getHomeActivity().loadUserImageFromServer(userDataResponse.profile.profilePicture, userImage);
        try {
            // If friends is null the exception is caught and printed, the label keeps its earlier
            // text, and the rest of the header is still filled.
            FriendsTv.setText(String.valueOf(getHomeActivity().getString(R.string.friends) + "(" + userDataResponse.friends.size() + ")"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null bio leaves the previous text in place; an empty one shows the no-data string.
        if (userDataResponse.profile.bio != null) {
            if (userDataResponse.profile.bio.equalsIgnoreCase("")) {
                userAddressTv.setText(getString(R.string.no_data_found));
            } else {
                userAddressTv.setText(userDataResponse.profile.bio);
            }
        }
        // Maps the server request state to the button label. onClick later branches on this label
        // text, so these labels and the states here must stay in step. Any other state shows Add
        // Friend.
        if (userDataResponse.request.equalsIgnoreCase("Friend")) {
            addFriendBtn.setText(getString(R.string.friends));
        } else if (userDataResponse.request.equalsIgnoreCase("Request Sent")) {
            addFriendBtn.setText(getString(R.string.requested));
        } else if (userDataResponse.request.equalsIgnoreCase("Request Received")) {
            addFriendBtn.setText(getString(R.string.confirm_request));
        } else {
            addFriendBtn.setText(getString(R.string.add_friend));
        }
        String companyName = "";

        // With no companies, the label is set to GONE; with some, it is shown again.
        if (userDataResponse.company.size() > 0) {
            userComapnyNameTv.setVisibility(View.VISIBLE);
            // The first name is prefixed with " @" and later ones are joined by commas with no
            // space. For companies X and Y the result is " @X,Y". The label is set on each pass
            // and ends with the full list.
            for (int i = 0; i < userDataResponse.company.size(); i++) {
                if (companyName.length() == 0) {
                    companyName = " @" + userDataResponse.company.get(i).name;
                } else {
                    companyName = companyName + "," + userDataResponse.company.get(i).name;
                }
                userComapnyNameTv.setText(companyName);
            }
        } else {
            userComapnyNameTv.setVisibility(View.GONE);
        }

        userDesignationTv.setText(userDataResponse.profile.jobtitle);
    }

    /**
     * Horizontal posts row, or the empty view with the no-posts text when there are none. "View
     * all" is shown only at three or more posts. For example, 2 posts makes it INVISIBLE, which
     * keeps its layout space.
     */
    private void prepareData() {
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), usersPostsRv).setOrientation(LinearLayoutManager.HORIZONTAL);
        if (userDataResponse.posts.size() > 0) {
            emptyViewPosts.setVisibility(View.GONE);
            usersPostsRv.setVisibility(View.VISIBLE);
            UserPostsStatusAdapter userPostsStatusAdapter = new UserPostsStatusAdapter(getHomeActivity(), userDataResponse.posts, this);
            usersPostsRv.setAdapter(userPostsStatusAdapter);
        } else {
            emptyViewPosts.setVisibility(View.VISIBLE);
            emptyTv.setText(getString(R.string.no_post_found));
            usersPostsRv.setVisibility(View.GONE);
        }
        // Checked separately from the empty test, so 1 or 2 posts show the list but no "view all"
        // link.
        if (userDataResponse.posts.size() >= 3) {
            viewAllPosts.setVisibility(View.VISIBLE);
        } else {
            viewAllPosts.setVisibility(View.INVISIBLE);
        }
    }

    private void prepareFriendsRvLayoutManager() {
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), otherUserFriendRv).setOrientation(LinearLayoutManager.HORIZONTAL);
        otherUserFriendRv.addItemDecoration(new OverlapDecoration());
    }

    /**
     * Friends row. With no friends, the empty view is shown only for types other than A, C and S,
     * matching setVisibilitiesOfViews, which hides it for those types.
     */
    private void prepareFriendsData() {
        if (userDataResponse.friends.size() > 0) {
            emptyViewFriends.setVisibility(View.GONE);
            otherUserFriendRv.setVisibility(View.VISIBLE);
            UserOverlappingImagesListAdapter userOverlappingImagesListAdapter = new UserOverlappingImagesListAdapter(getHomeActivity(), userDataResponse.friends, this);
            otherUserFriendRv.setAdapter(userOverlappingImagesListAdapter);
        } else {
            // Type comparisons ignore case, so "a" is treated like "A".
            if (!userDataResponse.profile.type.equalsIgnoreCase("A") && !userDataResponse.profile.type.equalsIgnoreCase("C") && !userDataResponse.profile.type.equalsIgnoreCase("S")) {
                emptyViewFriends.setVisibility(View.VISIBLE);
            }
            otherUserFriendRv.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built on each call, so the chips always reflect the latest
     * userDataResponse.tags.
     */
    private void prepareSelectedTags() {
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), userSelectedTagsRv).setOrientation(LinearLayoutManager.HORIZONTAL);
        SelectedTagsChipAdapter selectedTagsChipAdapter = new SelectedTagsChipAdapter(getHomeActivity(), userDataResponse.tags);
        userSelectedTagsRv.setAdapter(selectedTagsChipAdapter);
    }

    /**
     * Opens a post by adapter position. A position past the end of the current list, for example
     * after a refresh shrank it, is ignored. The detail response is handled in onSuccess.
     */
    public void postClick(int adapterPosition) {
        if (userDataResponse.posts.size() > adapterPosition) {
            getPostDetailCall = getHomeActivity().apiInterface.getPostDetailApi(userDataResponse.posts.get(adapterPosition).id);
            getHomeActivity().apiHitAndHandle.makeApiCall(getPostDetailCall, this);
        }
    }

    private void getChatDetailApi(int userId) {
        getChatDetailCall = getHomeActivity().apiInterface.getChatDetailApi(userId);
        getHomeActivity().apiHitAndHandle.makeApiCall(getChatDetailCall, this);
    }

    private void getUsersAllPostsApi(int userId) {
        getAllPostsCall = getHomeActivity().apiInterface.getUsersAllPostsApi(userId, 1);
        getHomeActivity().apiHitAndHandle.makeApiCall(getAllPostsCall, this);
    }

    /**
     * The returned Call is stored so onSuccess can recognize the profile response among the
     * others.
     */
    private void getUserData() {
        getUserProfileDataCall = getHomeActivity().getUserDetailsApi(this, userId);
    }

    /**
     * Opens the friends screen with this profile's whole friends list under "friendsList", tagged
     * "userFriends". The cast requires the list's runtime type to be Serializable.
     */
    public void userFriendsClick(int adapterPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "userFriends");
        bundle.putSerializable("friendsList", (Serializable) userDataResponse.friends);
        Fragment fragment = new MyFriendsFragment();
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
    }

    /**
     * Same navigation as userFriendsClick: the full list is passed whatever position was tapped.
     */
    public void moreUsersClick(int adapterPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "userFriends");
        bundle.putSerializable("friendsList", (Serializable) userDataResponse.friends);
        Fragment fragment = new MyFriendsFragment();
        fragment.setArguments(bundle);
        getHomeActivity().openFragment(R.id.homeContainerFl, fragment);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addFriendBtn:
                // The label picks the action. Add Friend and Requested both call the send-request
                // API, and its response toggles between the two labels. Confirm Request opens the
                // accept/reject dialog, and any other label, such as Friends, unfriends.
                if (addFriendBtn.getText().toString().equalsIgnoreCase(getString(R.string.add_friend)) || addFriendBtn.getText().toString().equalsIgnoreCase(getString(R.string.requested))) {
                    sendFriendRequestBtn();
                } else if (addFriendBtn.getText().toString().equalsIgnoreCase(getString(R.string.confirm_request))) {
                    openRequestConfirmationDialog();
                } else {
                    unFriendBtn();
                }


                break;
            case R.id.messageUserBtn:
                // Your own profile opens editing. For anyone else the chat details are fetched
                // first, and the chat screen opens when that response arrives.
                if (userDataResponse.profile.id == Integer.parseInt(Constants.getSharedFromPrefData(getHomeActivity(), "userId"))) {
                    Fragment fragment = new EditProfileFragment();
                    getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
                } else {
                    getChatDetailApi(userDataResponse.profile.id);

                }

                break;
            case R.id.viewAllPostsTv:
                getUsersAllPostsApi(userDataResponse.profile.id);
                break;

            case R.id.friendRequestsTv:
                Fragment pendingFriendRequestsFragment = new PendingFriendRequestsFragment();
                getHomeActivity().openFragment(R.id.homeContainerFl, pendingFriendRequestsFragment);
                break;
        }
    }

    /**
     * Shows a full-width, centered, untitled dialog with a transparent window background. Accept
     * sends action status "2" and reject sends "3" for the shown profile's id, then closes the
     * dialog.
     */
    private void openRequestConfirmationDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_request_confirmation);
        ImageView acceptRequestIv = dialog.findViewById(R.id.acceptRequestBtn);
        ImageView rejectRequestIv = dialog.findViewById(R.id.rejectRequestBtn);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom keeps the window's current attributes, so only width, height and gravity are
        // overridden.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        acceptRequestIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the request so the response branch reads this choice, not
                // an earlier one.
                isRequestAcceptedOrRejected = true;
                acceptOrRejectFriendRequest(String.valueOf(userDataResponse.profile.id), "2");
                dialog.dismiss();
            }
        });

        rejectRequestIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRequestAcceptedOrRejected = false;
                acceptOrRejectFriendRequest(String.valueOf(userDataResponse.profile.id), "3");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void sendFriendRequestBtn() {
        // Uses userId; the response flips the button between Requested and Add Friend.
        addFriendRequestCall = getHomeActivity().apiInterface.sendFriendRequestApi(userId);
        getHomeActivity().apiHitAndHandle.makeApiCall(addFriendRequestCall, this);
    }

    public void unFriendBtn() {
        unFriendRequestCall = getHomeActivity().apiInterface.unFriendRequestApi(userId);
        getHomeActivity().apiHitAndHandle.makeApiCall(unFriendRequestCall, this);
    }

    private void acceptOrRejectFriendRequest(String senderId, String actionStatus) {
        acceptOrRejectRequestCall = getHomeActivity().apiInterface.acceptOrRejectFriendRequestApi(senderId, actionStatus);
        getHomeActivity().apiHitAndHandle.makeApiCall(acceptOrRejectRequestCall, this);
    }

    /**
     * Each branch compares call with a stored Call field by identity and parses object.toString()
     * as JSON: with Gson for model responses, with JSONObject for plain message responses.
     */
    @Override
    public void onSuccess(Call call, Object object) {
        Gson gson = new Gson();
        if (call == getPostDetailCall) {
            GetPostDeatilResponse getPostDeatilResponse = gson.fromJson(object.toString(), GetPostDeatilResponse.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "profile");
            // The detail screen receives only the data part of the response, tagged as opened from
            // "profile".
            bundle.putSerializable("postData", getPostDeatilResponse.data);
            Fragment fragment = new HomeFeedDetailFragment();
            fragment.setArguments(bundle);
            getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
        }
        if (call == getChatDetailCall) {
            GetChatDetailResponse getChatDetailResponse = gson.fromJson(object.toString(), GetChatDetailResponse.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "one_to_one_chat");
            bundle.putString("userName", userDataResponse.profile.name);
            bundle.putInt("userId", userDataResponse.profile.id);
            // The online flag and chat history come from the response, while the name and id come
            // from the profile already on screen.
            bundle.putInt("isOnline", getChatDetailResponse.online);
            bundle.putSerializable("chat_details", (Serializable) getChatDetailResponse.chatdetail);
            getHomeActivity().openChatFragment(bundle);
        }
        // Redraws everything in the same order as getDataFromBundle, then reports the state.
        // "Friend" and "Request Sent" are passed as the server's strings, while the other two
        // states are passed as localized labels.
        if (call == getUserProfileDataCall) {
            UserDataResponse userDataResponseNew = gson.fromJson(object.toString(), UserDataResponse.class);
            userDataResponse = userDataResponseNew.data;
            fillUserInfromation();
            prepareFriendsData();
            prepareData();
            prepareSelectedTags();
            setVisibilitiesOfViews();
            if (userFriendStatusInterface != null) {
                if (userDataResponse.request.equalsIgnoreCase("Friend")) {
                    userFriendStatusInterface.friendStatus(selectedUserPositionFromPreviousScreen, "Friend");
                } else if (userDataResponse.request.equalsIgnoreCase("Request Sent")) {
                    userFriendStatusInterface.friendStatus(selectedUserPositionFromPreviousScreen, "Request Sent");
                } else if (userDataResponse.request.equalsIgnoreCase("Request Received")) {
                    userFriendStatusInterface.friendStatus(selectedUserPositionFromPreviousScreen, getString(R.string.confirm_request));
                } else {
                    userFriendStatusInterface.friendStatus(selectedUserPositionFromPreviousScreen, getString(R.string.add_friend));
                }
            }
        }
        if (call == getAllPostsCall) {
            GetUserAllPostsResponse posts = gson.fromJson(object.toString(), GetUserAllPostsResponse.class);
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userDataResponse.profile.id);
            // Hands the fetched list to the all-posts screen together with the profile id.
            bundle.putSerializable("posts", (Serializable) posts.posts);
            Fragment fragment = new ViewAllPostsFragment();
            fragment.setArguments(bundle);
            getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
        }
        if (call == addFriendRequestCall) {
            try {
                JSONObject jsonObject = new JSONObject(object.toString());
                // optString returns an empty string when the response has no "message" key, so a
                // snackbar is still shown.
                getHomeActivity().showSnackBar(getHomeActivity(), jsonObject.optString("message"));

                // If the label was Requested, the same call is treated as withdrawing the request,
                // so it goes back to Add Friend. Otherwise it becomes Requested and "Request Sent"
                // is reported.
                if (addFriendBtn.getText().toString().equalsIgnoreCase(getString(R.string.requested))) {
                    addFriendBtn.setText(getString(R.string.add_friend));
                    if (userFriendStatusInterface != null) {

                        userFriendStatusInterface.friendStatus(selectedUserPositionFromPreviousScreen, getString(R.string.add_friend));
                    }

                } else {
                    addFriendBtn.setText(getString(R.string.requested));
                    if (userFriendStatusInterface != null) {

                        userFriendStatusInterface.friendStatus(selectedUserPositionFromPreviousScreen, "Request Sent");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (call == unFriendRequestCall) {
            try {
                JSONObject jsonObject = new JSONObject(object.toString());
                getHomeActivity().showSnackBar(getHomeActivity(), jsonObject.optString("message"));
                // After unfriending, the label always returns to Add Friend, whatever it showed
                // before.
                addFriendBtn.setText(getString(R.string.add_friend));
                if (userFriendStatusInterface != null) {

                    userFriendStatusInterface.friendStatus(selectedUserPositionFromPreviousScreen, getString(R.string.add_friend));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The button label is updated whether or not a listener is set; only the reporting
        // differs. Accept leads to Friends and reject to Add Friend.
        if (call == acceptOrRejectRequestCall) {
            try {
                JSONObject jsonObject = new JSONObject(object.toString());
                getHomeActivity().showSnackBar(getHomeActivity(), jsonObject.optString("message"));
                if (userFriendStatusInterface != null) {
                    if (isRequestAcceptedOrRejected) {
                        addFriendBtn.setText(getString(R.string.friends));
                        userFriendStatusInterface.friendStatus(selectedUserPositionFromPreviousScreen, "Friend");
                    } else {
                        addFriendBtn.setText(getString(R.string.add_friend));
                        userFriendStatusInterface.friendStatus(selectedUserPositionFromPreviousScreen, getString(R.string.add_friend));
                    }
                } else {
                    if (isRequestAcceptedOrRejected) {
                        addFriendBtn.setText(getString(R.string.friends));
                    } else {
                        addFriendBtn.setText(getString(R.string.add_friend));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Call call, String error, ApiResponse apiResponse) {

    }
}
