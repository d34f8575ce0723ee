/*
 * Covers profile screens on a signed-in HomeActivity: another user's profile, friend request
 * actions, chat with a friend, the user's own profile and its editing, and friend lists.
 * myFriends() and peopleYouMayKnow() both go through myProfile(), which signs in only once per
 * test and keeps the activity in home. Every later lookup goes through shown(home), so the order
 * of clicks and back presses decides which fragment a list or button comes from. Friend state
 * changed in one step is read back after returning to the list, so the steps of a test depend on
 * each other.
 */
package com.zensaro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.AppTestBase;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.common.Constants;
import com.zensaro.fragments.navigationSection.MyProfileFragment;
import com.zensaro.fragments.navigationSection.PeopleYouMayKnowFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfilesTest extends AppTestBase {
    /**
     * Null until myProfile() or the test itself calls signIn(). It is kept for the whole test so
     * that repeated navigation stays in one activity.
     */
    private HomeActivity home;

    /**
     * Opens menu item 1 on every call and gets the friends strip through list(), so callers
     * receive the profile view with that strip in place.
     */
    private View myProfile() {
        if (home == null) {
            home = signIn();
        }
        openFromMenu(home, 1);
        list(home, R.id.myFriendsRv);
        return shown(home).getView();
    }

    /** My friends, from a friend's picture on my profile: Boris, Dimitar. */
    private RecyclerView myFriends() {
        // Position 0 of the friends strip is a friend's picture, and it opens the friend list
        // fragment.
        click(row(myProfile().findViewById(R.id.myFriendsRv), 0));
        assertTrue(shown(home) instanceof MyFriendsFragment);
        return list(home, R.id.listRv);
    }

    /** People I may know, from my profile's "+" tile: Clara, Fatma, Georgi. */
    private RecyclerView peopleYouMayKnow() {
        RecyclerView friends = myProfile().findViewById(R.id.myFriendsRv);
        // The tile is found as item count minus one, so it stays reachable however many friends
        // the strip holds.
        click(row(friends, friends.getAdapter().getItemCount() - 1));
        assertTrue(shown(home) instanceof PeopleYouMayKnowFragment);
        return list(home, R.id.listRv);
    }

    /**
     * Waits for a UserProfileFragment with a non-empty name, because the profile fills in after
     * the fragment appears, and returns its root view.
     */
    private View openProfile(RecyclerView users, int position) {
        click(row(users, position));
        waitFor(() -> shown(home) instanceof UserProfileFragment && !text(shown(home).getView(), R.id.userNameTv).isEmpty());
        return shown(home).getView();
    }

    /**
     * Clicks and then waits until the profile's addFriendBtn shows the expected label. This label
     * is how each friend action's result is observed.
     */
    private void press(View button, View profile, String expected) {
        click(button);
        waitFor(() -> text(profile, R.id.addFriendBtn).equals(expected));
    }

    @Test
    public void anotherUsersProfileShowsTheirDataAndFriendState() {
        // For row 1, the company text carries a leading space and "@". A non-friend gets "Add
        // friend", and the message button is GONE.
        View fatma = openProfile(peopleYouMayKnow(), 1);
        assertEquals("Fatma Yilmaz", text(fatma, R.id.userNameTv));
        assertEquals(" @Zensaro Trade", text(fatma, R.id.userCompanyTv));
        assertEquals("Buyer", text(fatma, R.id.userDesignationTv));
        assertEquals("Buys things.", text(fatma, R.id.userAddressTv));
        assertEquals("1994-06-06", text(fatma, R.id.userDobTv));
        assertEquals("2", text(fatma, R.id.userPostCountTv));
        assertEquals("Friends(1)", text(fatma, R.id.FriendsTv));
        assertEquals(1, ((RecyclerView) fatma.findViewById(R.id.otherUserFriendsRv)).getAdapter().getItemCount());
        assertEquals("Sales", text(row(fatma.findViewById(R.id.userSelectedTagsRv), 0), R.id.tagTv));
        assertEquals(2, ((RecyclerView) fatma.findViewById(R.id.usersPostsRv)).getAdapter().getItemCount());
        assertEquals("Add friend", text(fatma, R.id.addFriendBtn));
        assertEquals(View.GONE, fatma.findViewById(R.id.messageUserBtn).getVisibility());
        // Back returns to the same list, where row 0 is an incoming request ("Confirm request"). A
        // user from the friend list shows "Friends".
        home.onBackPressed();
        assertEquals("Confirm request", text(openProfile(list(home, R.id.listRv), 0), R.id.addFriendBtn));
        assertEquals("Friends", text(openProfile(myFriends(), 0), R.id.addFriendBtn));
    }

    @Test
    public void friendActionsChangeTheServerStateAndTheOpeningList() {
        View requested = openProfile(peopleYouMayKnow(), 1);
        // Sending a request turns the button into "Requested", and the list's statusTv matches
        // after back. Pressing again cancels it, back to "Add friend".
        press(requested.findViewById(R.id.addFriendBtn), requested, "Requested");
        home.onBackPressed();
        assertEquals("Requested", text(row(list(home, R.id.listRv), 1), R.id.statusTv));
        View fatma = openProfile(list(home, R.id.listRv), 1);
        assertEquals("Requested", text(fatma, R.id.addFriendBtn));
        press(fatma.findViewById(R.id.addFriendBtn), fatma, "Add friend");
        home.onBackPressed();

        // For an incoming request the button opens a dialog. Accept gives "Friends" and reject
        // (row 2) gives "Add friend", and each result holds when the profile is reopened.
        View accepted = openProfile(list(home, R.id.listRv), 0);
        click(accepted.findViewById(R.id.addFriendBtn));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.acceptRequestBtn), accepted, "Friends");
        home.onBackPressed();
        assertEquals("Friends", text(row(list(home, R.id.listRv), 0), R.id.statusTv));
        View rejected = openProfile(list(home, R.id.listRv), 2);
        click(rejected.findViewById(R.id.addFriendBtn));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.rejectRequestBtn), rejected, "Add friend");
        home.onBackPressed();
        assertEquals("Add friend", text(openProfile(list(home, R.id.listRv), 2), R.id.addFriendBtn));
        home.onBackPressed();
        // Pressing "Friends" on a friend ends the friendship and returns the button to "Add
        // friend".
        View clara = openProfile(list(home, R.id.listRv), 0);
        assertEquals("Friends", text(clara, R.id.addFriendBtn));
        press(clara.findViewById(R.id.addFriendBtn), clara, "Add friend");
        home.onBackPressed();
        assertEquals("Add friend", text(openProfile(list(home, R.id.listRv), 0), R.id.addFriendBtn));
    }

    @Test
    public void messageOpensTheChatWithAFriend() {
        View boris = openProfile(myFriends(), 0);
        // The message button is visible for a friend. It opens the chat with the friend's name as
        // toolbar title and two existing messages.
        assertEquals(View.VISIBLE, boris.findViewById(R.id.messageUserBtn).getVisibility());
        click(boris.findViewById(R.id.messageUserBtn));
        waitFor(() -> shown(home) instanceof ChatFragment);
        assertEquals("Boris Ivanov", String.valueOf(home.toolbar.getTitle()));
        assertEquals(2, ((RecyclerView) shown(home).getView().findViewById(R.id.messagesRv)).getAdapter().getItemCount());
    }

    @Test
    public void adminTypeProfileHidesFriendTagDateAndMessageControls() {
        home = signIn();
        RecyclerView feed = list(home, R.id.listRv);
        // Row 7 of the feed opens a profile on which friend, message and date controls are
        // INVISIBLE, while friend and tag lists and their headings are GONE.
        click(row(feed, 7).findViewById(R.id.profileImageUser));
        waitFor(() -> shown(home) instanceof UserProfileFragment && text(shown(home).getView(), R.id.userNameTv).equals("Elena Marin"));
        View elena = shown(home).getView();
        for (int id : new int[]{R.id.addFriendBtn, R.id.messageUserBtn, R.id.FriendsTv, R.id.userDobTv, R.id.userCalendarDateTv}) {
            assertEquals(View.INVISIBLE, elena.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.otherUserFriendsRv, R.id.userSelectedTagsRv, R.id.textView5, R.id.emptyViewFriends}) {
            assertEquals(View.GONE, elena.findViewById(id).getVisibility());
        }
    }

    @Test
    public void myProfileShowsStoredThenServerDataAndEditsAreKept() {
        home = signIn();
        // The stored user record is edited before the profile opens. The bio is replaced, and a
        // regex empties the company array from its opening "[" up to the first "]". This lets the
        // first render be told apart from the later one.
        Constants.setDataInSharedPref(home, Constants.USER_DATA, Constants.getSharedFromPrefData(home, Constants.USER_DATA).replace("Builds the mobile apps.", "Stored bio")
                .replaceAll("\"company\":\\[[^\\]]*\\]", "\"company\":[]"));
        String[] atOnce = new String[1];
        // Captures the bio text once, at the moment the profile view is created. atOnce is a
        // one-element array so that the anonymous class can write to it.
        home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                if (fragment instanceof MyProfileFragment && atOnce[0] == null) {
                    atOnce[0] = text(view, R.id.myProfileDesc);
                }
            }
        }, false);
        View mine = openFromMenu(home, 1).getView();
        assertEquals("Stored bio", atOnce[0]);
        // The bio then changes to the other value and the company line appears, showing that the
        // first render was not the final one.
        waitFor(() -> text(mine, R.id.myProfileDesc).equals("Builds the mobile apps."));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.userCompanyTv).getVisibility());
        assertEquals(" @Zensaro Labs", text(mine, R.id.userCompanyTv));

        // The edit form is prefilled with the current job title. After saving, the profile shows
        // the new title and bio.
        click(mine.findViewById(R.id.editProfileBtn));
        View edit = shown(home).getView();
        assertEquals("Engineer", text(edit, R.id.jobTitleEdt));
        type(edit, R.id.jobTitleEdt, "Lead engineer");
        type(edit, R.id.bioEdt, "Leads the mobile team.");
        click(edit.findViewById(R.id.saveProfileBtn));
        waitFor(() -> shown(home) instanceof MyProfileFragment && text(shown(home).getView(), R.id.userDesignationTv).equals("Lead engineer"));
        assertEquals("Leads the mobile team.", text(shown(home).getView(), R.id.myProfileDesc));

        // Friend requests lists two pending users, the first showing "Confirm request".
        click(shown(home).getView().findViewById(R.id.friendRequestsTv));
        assertTrue(shown(home) instanceof PendingFriendRequestsFragment);
        RecyclerView pending = list(home, R.id.listRv);
        assertEquals(2, pending.getAdapter().getItemCount());
        assertEquals("Clara Stan", text(row(pending, 0), R.id.userNameTv));
        assertEquals("Confirm request", text(row(pending, 0), R.id.statusTv));
    }

    @Test
    public void viewAllListsMyPostsAndATileOpensThePost() {
        View mine = myProfile();
        // "View all" on the user's own profile lists three posts. Back returns to the profile,
        // where the first post tile opens the post detail.
        click(mine.findViewById(R.id.viewAllPostsTv));
        assertTrue(shown(home) instanceof ViewAllPostsFragment);
        assertEquals(3, list(home, R.id.listRv).getAdapter().getItemCount());
        home.onBackPressed();
        RecyclerView tiles = list(home, R.id.myPostsRv);
        assertEquals("Thanks for the team lunch.", text(row(tiles, 0), R.id.descTv));
        click(row(tiles, 0));
        waitFor(() -> shown(home) instanceof HomeFeedDetailFragment);
        assertEquals("Thanks for the team lunch.", text(shown(home).getView(), R.id.descTv));
    }

    @Test
    public void friendsPictureOnAProfileListsTheirFriendsWhoOpenTheirProfiles() {
        // A friend's profile has its own friends strip. Its first tile opens that user's friend
        // list of two, and those rows open profiles.
        View dimitar = openProfile(myFriends(), 1);
        assertEquals("Dimitar Georgiev", text(dimitar, R.id.userNameTv));
        click(row(dimitar.findViewById(R.id.otherUserFriendsRv), 0));
        assertTrue(shown(home) instanceof MyFriendsFragment);
        RecyclerView friends = list(home, R.id.listRv);
        assertEquals(2, friends.getAdapter().getItemCount());
        assertEquals("Fatma Yilmaz", text(openProfile(friends, 1), R.id.userNameTv));
    }
}
