/*
 * Checks what the home activity does with notifications: the in-app list, where each entry's tap
 * leads, and how pushes delivered to the messaging service become dialogs, system notifications or
 * a stored token. The helpers open the list from menu entry 4, tap a row and return the resulting
 * fragment, feed key-value data to a fresh service instance, and read what the notification
 * manager's shadow recorded. The birthday check looks for the dialog in the activity's fragments,
 * in the shown fragment's children, and in its parent manager. Tapped system notifications are
 * followed by launching a new activity with the intent the notification saved.
 */
package com.zensaro.fragments.navigationSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.zensaro.AppTestBase;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.common.Constants;
import com.zensaro.firebase.MyFirebaseMessagingService;
import com.zensaro.fragments.BirthdayDialogFragment;
import com.zensaro.fragments.ChatFragment;
import com.zensaro.fragments.HomeFeedDetailFragment;
import com.zensaro.fragments.PendingFriendRequestsFragment;
import com.zensaro.fragments.RequestOrCancelGroupRequestFragment;
import com.zensaro.fragments.UserProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class NotificationsTest extends AppTestBase {
    private HomeActivity home;

    /**
     * Reopens the list on every call and waits for its adapter, so each caller gets a freshly
     * loaded list.
     */
    private RecyclerView notifications() {
        openFromMenu(home, 4);
        waitFor(() -> ((RecyclerView) shown(home).getView().findViewById(R.id.notificationsRv)).getAdapter() != null);
        return shown(home).getView().findViewById(R.id.notificationsRv);
    }

    /**
     * Because it reopens the list first, tap can be repeated inside waitFor, where each poll taps
     * the row again until the target screen appears.
     */
    private Fragment tap(int position) {
        click(row(notifications(), position));
        settle();
        return shown(home);
    }

    private static void push(String... data) {
        // Data comes as key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key; each call sets up a new service instance and idles so queued work has run
        // before the caller asserts.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        idle();
    }

    private List<Notification> posted() {
        // Everything the shadowed NotificationManager has recorded as posted.
        return shadowOf(home.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private boolean birthdayShown() {
        // Idles first so a pending dialog transaction has run before the three lookups.
        idle();
        return home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BirthdayDialogFragment)
                || shown(home).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BirthdayDialogFragment)
                || shown(home).getParentFragmentManager().findFragmentByTag("") instanceof BirthdayDialogFragment;
    }

    @Test
    public void notificationsListAndOpenWhatTheirTypePointsAt() {
        home = signIn();
        RecyclerView list = notifications();
        // The default account has nine entries, and row 0 is a like.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("New like", ((TextView) row(list, 0).findViewById(R.id.labelTv)).getText().toString());
        assertEquals("Boris Ivanov liked your post", ((TextView) row(list, 0).findViewById(R.id.messageTv)).getText().toString());

        // Each row's type picks the screen: row 0 opens a feed post, 1 pending friend requests, 2
        // a profile that fills its name later, 3 a chat titled with the sender, 4 the calendar,
        // and 5 a group request.
        waitFor(() -> tap(0) instanceof HomeFeedDetailFragment);
        assertTrue(tap(1) instanceof PendingFriendRequestsFragment);
        waitFor(() -> tap(2) instanceof UserProfileFragment);
        waitFor(() -> !((TextView) shown(home).getView().findViewById(R.id.userNameTv)).getText().toString().isEmpty());
        assertEquals("Dimitar Georgiev", ((TextView) shown(home).getView().findViewById(R.id.userNameTv)).getText().toString());
        waitFor(() -> tap(3) instanceof ChatFragment);
        assertEquals("Boris Ivanov", String.valueOf(home.toolbar.getTitle()));
        assertTrue(tap(4) instanceof CalendarFragment);
        assertTrue(tap(5) instanceof RequestOrCancelGroupRequestFragment);
        // Rows 7 and 6 both leave the list showing; row 7 is tapped first so the no-dialog check
        // runs before row 6 opens the birthday dialog.
        assertTrue(tap(7) instanceof NotificationsFragment);
        assertTrue(!birthdayShown());
        assertTrue(tap(6) instanceof NotificationsFragment);
        assertTrue(birthdayShown());

        // A group chat type with id 10 opens that group's chat, titled with its name.
        Bundle group = new Bundle();
        group.putInt(Constants.ID, 10);
        home.notificationHandling(group, Constants.NOTIFICATION_TYPE_GROUP_CHAT);
        waitFor(() -> shown(home) instanceof ChatFragment && "Design crew".equals(String.valueOf(home.toolbar.getTitle())));

        // The birthday list answers while the app is in the background.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The birthday type opens the list with an isBday argument, and the pending transaction is
        // run before the activity is paused and stopped.
        home.notificationHandling(new Bundle(), Constants.NOTIFICATION_TYPE_HAPPY_BIRTHDAY);
        home.getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop();
        waitFor(() -> ((RecyclerView) shown(home).getView().findViewById(R.id.notificationsRv)).getAdapter() != null);
        // The dialog is checked only after resume, once the list has loaded in the background.
        controller.start().resume();
        assertTrue(((NotificationsFragment) shown(home)).getArguments().getBoolean("isBday"));
        waitFor(this::birthdayShown);
    }

    @Test
    public void emptyNotificationsShowTheEmptyText() {
        // This account has no notifications, so the list's empty view becomes visible with its
        // text.
        home = signIn("fatma@zensaro.test", "fatma12345");
        openFromMenu(home, 4);
        View screen = shown(home).getView();
        waitFor(() -> screen.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("No new notification", ((TextView) screen.findViewById(R.id.emptyTv)).getText().toString());
    }

    @Test
    public void chatPushRefreshesTheOpenChatOrPostsANotificationThatOpensIt() {
        home = signIn();
        RecyclerView chats = ((RecyclerView) openFromMenu(home, 2).getView().findViewById(R.id.listRv));
        waitFor(() -> chats.getAdapter().getItemCount() == 3);
        click(row(chats, 1));
        waitFor(() -> shown(home) instanceof ChatFragment);
        // Baseline count, so only the dialog this push adds is measured.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A chat push for table_id 2 while a chat is open adds a shown dialog, and neither it nor
        // the message-delete push after it posts a notification.
        push("type", "add_chat", "table_id", "2", "label", "Boris Ivanov", "message", "New icons");
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        push("type", "user_message_delete", "table_id", "4");
        assertEquals(0, posted().size());

        // A chat push for table_id 4 posts one notification titled with the sender name; its saved
        // intent, started in a new activity, opens that chat.
        push("type", "add_chat", "table_id", "4", "sender_name", "Dimitar Georgiev", "label", "Dimitar Georgiev", "message", "Call me");
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Dimitar Georgiev", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, tapped).setup().get();
        waitFor(() -> shown(opened) instanceof ChatFragment);
        assertEquals("Dimitar Georgiev", String.valueOf(opened.toolbar.getTitle()));
    }

    @Test
    public void otherPushesPostANotificationTitledForTheirTypeThatOpensTheTarget() {
        home = signIn();
        // The event notification's title comes from new_label rather than label; both pushes post,
        // and the event's intent opens the calendar.
        push("type", "add_event", "table_id", "1", "label", "Event", "new_label", "Team breakfast", "message", "Tomorrow 7:30");
        push("type", "group_request_accepted", "table_id", "11", "label", "Group", "message", "You joined Trade leads");
        assertEquals(2, posted().size());
        Notification event = posted().stream().filter(n -> "Team breakfast".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, shadowOf(event.contentIntent).getSavedIntent()).setup().get();
        assertTrue(shown(opened) instanceof CalendarFragment);
    }

    @Test
    public void newTokenIsStoredAndTheNextLoginSaysItIsNotHuawei() throws Exception {
        // Starts with IS_HUEWAI_DEVICE set true, so the login check shows that storing the new
        // token changed what is sent.
        Constants.putBoolean(context(), Constants.IS_HUEWAI_DEVICE, true);
        // As the device does at start, the host runs the app's Firebase init provider.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zensaro.firebaseinitprovider");
        // onNewToken stores the token under FIREBASE_TOKEN.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-from-host");
        assertEquals("token-from-host", Constants.getSharedFromPrefData(context(), Constants.FIREBASE_TOKEN));
        home = signIn();
        // Reads what the local server recorded for the last login; try-with-resources closes the
        // stream.
        try (InputStream in = new URL("http://127.0.0.1:8765/stub/last-login").openStream()) {
            assertTrue(new String(in.readAllBytes()).contains("\"is_huawei\":\"false\""));
        }
    }
}
