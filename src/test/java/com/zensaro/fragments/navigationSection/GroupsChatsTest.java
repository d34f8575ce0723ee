/*
 * Drives the home activity through group and chat flows with fixture accounts, asserting on what
 * each screen shows after every step. The helpers open the messages list, tick a user's checkbox,
 * and reach the participant picker from the friends screen. Each helper stores the signed-in
 * activity in the shared home field, which the tests and swipe then read. The tests cover the
 * group-creation limit and picker, a new group appearing in messages, swipe to delete or leave, a
 * chat partner's online state over a socket, editing group members, and a private group's join
 * request settled by a push.
 */
package com.zensaro.fragments.navigationSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.zensaro.AppTestBase;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.firebase.MyFirebaseMessagingService;
import com.zensaro.fragments.AddParticipantFragment;
import com.zensaro.fragments.ChatFragment;
import com.zensaro.fragments.CreateGroupFragment;
import com.zensaro.fragments.EditGroupFragment;
import com.zensaro.fragments.EditGroupParticipantsFragment;
import com.zensaro.fragments.RequestOrCancelGroupRequestFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import io.socket.client.IO;
import io.socket.client.Socket;

public class GroupsChatsTest extends AppTestBase {
    /**
     * Set by whichever helper signs in last; a test switches accounts by signing in again, which
     * reassigns it.
     */
    private HomeActivity home;

    /**
     * Signs in as the given account and opens menu entry 2, whose screen holds the chat list under
     * R.id.listRv.
     */
    private RecyclerView messages(String email, String password) {
        home = signIn(email, password);
        openFromMenu(home, 2);
        return list(home, R.id.listRv);
    }

    private void tick(RecyclerView users, int position) {
        CheckBox box = row(users, position).findViewById(R.id.selectUserCb);
        // The box is marked pressed before the click, as a finger would leave it; idle then runs
        // queued work so the caller's assertions see the updated lists and title.
        box.setPressed(true);
        box.performClick();
        idle();
    }

    /**
     * Signs in with the default account and waits until the friends list on menu entry 1 has an
     * adapter before tapping the create button, then returns the picker's full user list.
     */
    private RecyclerView addParticipants() {
        home = signIn();
        View mine = openFromMenu(home, 1).getView();
        waitFor(() -> ((RecyclerView) mine.findViewById(R.id.myFriendsRv)).getAdapter() != null);
        click(mine.findViewById(R.id.createGroupFab));
        waitFor(() -> shown(home) instanceof AddParticipantFragment);
        return list(home, R.id.completeUserListsRv);
    }

    @Test
    public void createGroupRespectsTheLimitAndPicksParticipants() {
        home = signIn("dimitar@zensaro.test", "dimitar12345");
        View his = openFromMenu(home, 1).getView();
        waitFor(() -> ((RecyclerView) his.findViewById(R.id.myFriendsRv)).getAdapter() != null);
        click(his.findViewById(R.id.createGroupFab));
        // This account is at its group limit, so the create button shows a dialog instead of the
        // picker.
        assertTrue(dialogText().contains("You have reached the limit of groups you can create"));

        // Overwrites the stored login token before signing in again as the default account.
        com.zensaro.common.Constants.setDataInSharedPref(home, com.zensaro.common.Constants.LOGIN_TOKEN, "");
        RecyclerView friends = addParticipants();
        // Strip of chosen participants above the list, with one row per ticked user.
        RecyclerView picked = shown(home).getView().findViewById(R.id.selectedParticipantForGroup);
        tick(friends, 0);
        assertEquals(View.VISIBLE, picked.getVisibility());
        assertEquals(1, picked.getAdapter().getItemCount());
        // The title counts picked users against a cap of two: ticking row 0 gives 1/2, row 1 gives
        // 2/2, and ticking row 1 again unticks it back to 1/2.
        assertEquals("Add participants(1/2)", String.valueOf(home.toolbar.getTitle()));
        tick(friends, 1);
        assertEquals("Add participants(2/2)", String.valueOf(home.toolbar.getTitle()));
        tick(friends, 1);
        assertEquals("Add participants(1/2)", String.valueOf(home.toolbar.getTitle()));
        // Removing the chip empties the strip and also unticks row 0 in the full list.
        click(row(picked, 0).findViewById(R.id.deSelectUserIv));
        assertEquals(0, picked.getAdapter().getItemCount());
        assertFalse(((CheckBox) row(friends, 0).findViewById(R.id.selectUserCb)).isChecked());
        // With nobody picked, the toolbar action only shows a snackbar; after row 1 is ticked, it
        // moves on to the group form.
        click(home.rightTextToolbarTv);
        assertEquals("Please select users to create a group", snackbar(home));
        tick(friends, 1);
        click(home.rightTextToolbarTv);
        assertTrue(shown(home) instanceof CreateGroupFragment);
    }

    @Test
    public void createdGroupShowsInMessages() {
        RecyclerView friends = addParticipants();
        tick(friends, 0);
        tick(friends, 1);
        click(home.rightTextToolbarTv);
        // Names the group; the form lists both picked users as members, and its toolbar action
        // saves and returns to the messages screen.
        type(shown(home).getView(), R.id.groupNameEdt, "Launch team");
        assertEquals(2, ((RecyclerView) shown(home).getView().findViewById(R.id.membersRv)).getAdapter().getItemCount());
        click(home.rightTextToolbarTv);
        waitFor(() -> shown(home) instanceof MessagesFragment);
        RecyclerView chats = list(home, R.id.listRv);
        // Scans every row, since the test doesn't fix where the new group lands in the list.
        boolean found = false;
        for (int i = 0; i < chats.getAdapter().getItemCount(); i++) {
            found |= text(row(chats, i), R.id.userNameTv).equals("Launch team");
        }
        assertTrue(found);
    }

    /** Swipes the row to the left with a finger, through the window as the screen gets it. */
    private void swipe(RecyclerView chats, int position) {
        // Re-laying out and settling first ensures the view holder at that position is bound and
        // placed, so its window location is current.
        chats.requestLayout();
        settle();
        View row = chats.findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Drags from 5 px inside the row's right edge to 5 px inside its left edge, at half its
        // height; for example, a row at x 0 that is 1080 wide goes from 1075 to 5.
        drag(home.getWindow().getDecorView(), at[0] + row.getWidth() - 5, at[0] + 5, at[1] + row.getHeight() / 2f);
    }

    @Test
    public void messagesListSwipeDeletesOrLeavesAndTapOpensTheChat() {
        RecyclerView chats = messages("anna@zensaro.test", "anna12345");
        // This account has three chats: a group at row 0 with no online dot, row 1 whose partner
        // shows the dot, and row 2, whose swipe offers Delete.
        assertEquals(3, chats.getAdapter().getItemCount());
        View boris = row(chats, 1);
        assertEquals("Boris Ivanov", text(boris, R.id.userNameTv));
        assertEquals("Yes, thanks!", text(boris, R.id.userLastMessageTv));
        assertFalse(text(boris, R.id.messageTimeTv).isEmpty());
        assertEquals(View.VISIBLE, boris.findViewById(R.id.onlineOfflineUserStatusIv).getVisibility());
        assertEquals(View.GONE, row(chats, 0).findViewById(R.id.onlineOfflineUserStatusIv).getVisibility());
        swipe(chats, 2);
        View delete = row(chats, 2).findViewById(R.id.deleteMessageBtn);
        assertEquals("Delete", ((TextView) delete).getText().toString());
        click(delete);
        // Deleting row 2 drops the list to two rows, and row 1 still opens the same chat with its
        // two messages.
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        click(row(chats, 1));
        waitFor(() -> shown(home) instanceof ChatFragment);
        assertEquals(2, ((RecyclerView) shown(home).getView().findViewById(R.id.messagesRv)).getAdapter().getItemCount());
        // Reopening the screen reloads the list, so finding two rows here shows the delete held.
        openFromMenu(home, 2);
        assertEquals(2, list(home, R.id.listRv).getAdapter().getItemCount());

        com.zensaro.common.Constants.setDataInSharedPref(home, com.zensaro.common.Constants.LOGIN_TOKEN, "");
        RecyclerView his = messages("dimitar@zensaro.test", "dimitar12345");
        // Keeps the last row named after the private group, and stays -1 if no row matches.
        int privateGroup = -1;
        for (int i = 0; i < his.getAdapter().getItemCount(); i++) {
            privateGroup = text(row(his, i), R.id.userNameTv).equals("Trade leads") ? i : privateGroup;
        }
        // Taken before leaving so the wait can compare against one fewer row; the lambda needs an
        // effectively final value.
        int count = his.getAdapter().getItemCount();
        swipe(his, privateGroup);
        View leave = row(his, privateGroup).findViewById(R.id.deleteMessageBtn);
        // For a group, the same swipe button reads Leave instead of Delete.
        assertEquals("Leave", ((TextView) leave).getText().toString());
        click(leave);
        waitFor(() -> his.getAdapter().getItemCount() == count - 1);
    }

    @Test
    public void chatFollowsThePartnersOnlineStateFromTheSocket() throws Exception {
        // A second socket client plays the chat partner on the server at that local address.
        Socket partner = IO.socket("http://127.0.0.1:8765");
        // One-slot array so the listener lambda can set the flag; it flips once a user_status
        // event names user id 1, and then stays set.
        boolean[] annaOnline = new boolean[1];
        partner.on("user_status", args -> annaOnline[0] |= ((JSONObject) args[0]).optString("user_id").equals("1"));
        partner.connect();
        waitFor(partner::connected);
        try {
            RecyclerView chats = messages("anna@zensaro.test", "anna12345");
            // Waiting for the signed-in account's own status event ensures the app's socket is
            // live before the partner acts.
            waitFor(() -> annaOnline[0]);
            click(row(chats, 1));
            waitFor(() -> shown(home) instanceof ChatFragment);
            View chat = shown(home).getView();
            // Before the partner announces itself, the header reads Offline.
            assertEquals("Offline", text(chat, R.id.onlineStatusTv));
            assertEquals("Are the icons in?", text(row(chat.findViewById(R.id.messagesRv), 0), R.id.messageTv));
            // Announcing user id 2 switches the open chat's header to Online.
            partner.emit("user_connect", "2");
            waitFor(() -> text(chat, R.id.onlineStatusTv).equals("Online"));
        } finally {
            // Disconnecting in finally closes the partner socket even when an assertion fails; the
            // check after it expects the header to fall back to Offline once the partner is gone.
            partner.disconnect();
        }
        waitFor(() -> text(shown(home).getView(), R.id.onlineStatusTv).equals("Offline"));
    }

    @Test
    public void groupChatOpensItsMembersWhoAreEditedAndSaved() {
        RecyclerView chats = messages("anna@zensaro.test", "anna12345");
        // Row 0 is a group, so the chat's toolbar action reads Group info and opens the group
        // screen, which lists two members.
        click(row(chats, 0));
        waitFor(() -> shown(home) instanceof ChatFragment);
        assertEquals("Group info", home.rightTextToolbarTv.getText().toString());
        click(home.rightTextToolbarTv);
        assertTrue(shown(home) instanceof EditGroupFragment);
        assertEquals(2, list(home, R.id.listRv).getAdapter().getItemCount());
        // In the member picker, existing members come pre-ticked: row 0 is ticked and row 1 isn't.
        click(home.rightTextToolbarTv);
        waitFor(() -> shown(home) instanceof EditGroupParticipantsFragment);
        RecyclerView friends = list(home, R.id.completeUserListsRv);
        assertTrue(((CheckBox) row(friends, 0).findViewById(R.id.selectUserCb)).isChecked());
        assertFalse(((CheckBox) row(friends, 1).findViewById(R.id.selectUserCb)).isChecked());
        // Ticking row 1 and pressing Done saves, and the group screen reloads with three members,
        // the new one last.
        tick(friends, 1);
        assertEquals("Done", home.rightTextToolbarTv.getText().toString());
        click(home.rightTextToolbarTv);
        waitFor(() -> shown(home) instanceof EditGroupFragment && list(home, R.id.listRv).getAdapter().getItemCount() == 3);
        assertEquals("Dimitar Georgiev", text(row(list(home, R.id.listRv), 2), R.id.userNameTv));
    }

    @Test
    public void privateGroupRequestIsSentCancelledAndAcceptedByPush() {
        home = signIn();
        // Hands the activity the join-request type with group id 11; the wait also covers the
        // group name loading after the screen appears.
        Bundle group = new Bundle();
        group.putInt("id", 11);
        home.notificationHandling(group, "group_join_request");
        waitFor(() -> shown(home) instanceof RequestOrCancelGroupRequestFragment && !text(shown(home).getView(), R.id.groupNameTv).isEmpty());
        View screen = shown(home).getView();
        assertEquals("Trade leads", text(screen, R.id.groupNameTv));
        assertEquals("Request to join", text(screen, R.id.requestBtn));
        // The button toggles: a request turns it to Cancel request, and pressing again withdraws
        // the request.
        click(screen.findViewById(R.id.requestBtn));
        waitFor(() -> text(screen, R.id.requestBtn).equals("Cancel request"));
        click(screen.findViewById(R.id.requestBtn));
        waitFor(() -> text(screen, R.id.requestBtn).equals("Request to join"));

        // An acceptance push for group 11 while its screen is open updates that screen in place:
        // the joined label is shown, the button is hidden, and no system notification is posted.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "group_request_accepted").addData("table_id", "11").build());
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.joinedTv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.requestBtn).getVisibility());
        assertEquals(0, shadowOf(home.getSystemService(android.app.NotificationManager.class)).size());
    }
}
