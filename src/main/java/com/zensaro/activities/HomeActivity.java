/*
 * Hosts the signed-in screens in one container, homeContainerFl, and swaps fragments there from
 * the side menu, from notifications and from helpers such as openUserProfileFragment and
 * openChatFragment. For notification types that need server data, a call is started first and
 * stored in postDetailCall, chatDetailCall or userDetailCall. onSuccess then matches the finished
 * call against these fields by identity, parses the text body with Gson and opens the matching
 * screen. chatBundle is begun before the chat call and completed in onSuccess. onCreate creates a
 * SocketUtil and onDestroy disconnects it.
 */
package com.zensaro.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zensaro.PojoResponse.GetChatDetailResponse;
import com.zensaro.PojoResponse.GetPostDeatilResponse;
import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.adapters.MenuListAdapter;
import com.zensaro.base.BackHandledFragment;
import com.zensaro.common.Constants;
import com.zensaro.common.SocketUtil;
import com.zensaro.common.navigationMenu.SlidingRootNavLayout;
import com.zensaro.firebase.MyFirebaseMessagingService;
import com.zensaro.fragments.ChangePasswordFragment;
import com.zensaro.fragments.ChatFragment;
import com.zensaro.fragments.CommonWebViewFragment;
import com.zensaro.fragments.ContactUsFragment;
import com.zensaro.fragments.HomeFeedDetailFragment;
import com.zensaro.fragments.PendingFriendRequestsFragment;
import com.zensaro.fragments.RequestOrCancelGroupRequestFragment;
import com.zensaro.fragments.UserProfileFragment;
import com.zensaro.fragments.loginSection.SelectLanguageFragment;
import com.zensaro.fragments.loginSection.TermsAndConditionsFragment;
import com.zensaro.fragments.navigationSection.CalendarFragment;
import com.zensaro.fragments.navigationSection.CompanysWebsitesFragment;
import com.zensaro.fragments.navigationSection.HomeFeedFragment;
import com.zensaro.fragments.navigationSection.MessagesFragment;
import com.zensaro.fragments.navigationSection.MyLibraryFragment;
import com.zensaro.fragments.navigationSection.MyProfileFragment;
import com.zensaro.fragments.navigationSection.NotificationsFragment;
import com.zensaro.fragments.navigationSection.OpenResourcingFragment;
import com.zensaro.interfaces.RefreshPreviousFragment;
import com.zensaro.interfaces.UserFriendStatusInterface;
import com.zensaro.models.Menu_Model;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.io.Serializable;
import java.net.URISyntaxException;

import io.socket.client.IO;
import retrofit2.Call;

/**
 * The signed-in shell: toolbar, side menu and the container every screen opens in. It also opens
 * what a notification points at and keeps the socket that reports who is online.
 */
public class HomeActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface, SocketUtil.SocketListener, ApiResponse {
    public Toolbar toolbar;
    public TextView rightTextToolbarTv;
    public RefreshPreviousFragment refreshPreviousFragment;
    private SlidingRootNavLayout slidingRootNav;
    /**
     * Holds one entry per name in R.array.menu_items; menuItemClick indexes this array by
     * position.
     */
    private Menu_Model[] menuModels;
    private MenuListAdapter menuListAdapter;
    /**
     * Holds the screen that last reported itself through setSelectedFragment;
     * openUserProfileFragment hands it to a new profile screen as a status callback when it
     * supports one.
     */
    private BackHandledFragment selectedFragment;
    private SocketUtil socketUtil;
    /**
     * Kept so that onSuccess can tell by reference which request a response belongs to. A newer
     * call of the same kind replaces the older one, and the older one's response is then ignored.
     */
    private Call postDetailCall, chatDetailCall, userDetailCall;
    /**
     * notificationHandling creates this before a chat call; onSuccess adds the name, online flag
     * and messages, then opens the chat with it.
     */
    private Bundle chatBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbar);
        rightTextToolbarTv = findViewById(R.id.rightTextToolbarTv);
        slidingRootNav = findViewById(R.id.slidingRootNav);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable toggle = getResources().getDrawable(R.mipmap.toggle_grey);
                // The toggle icon means the menu button is showing, so a tap opens the menu; any
                // other icon, or no icon, acts as Back. Drawables loaded from the same resource
                // share a constant state, which is why they are compared that way.
                if (toolbar.getNavigationIcon() != null && toggle.getConstantState().equals(toolbar.getNavigationIcon().getConstantState())) {
                    slidingRootNav.openMenu();
                } else {
                    onBackPressed();
                }
            }
        });

        // The menu is built from this string array, so the array's order decides which screen each
        // menuItemClick position opens.
        String[] menuNames = getResources().getStringArray(R.array.menu_items);
        menuModels = new Menu_Model[menuNames.length];
        for (int i = 0; i < menuNames.length; i++) {
            menuModels[i] = new Menu_Model(menuNames[i]);
        }
        menuListAdapter = new MenuListAdapter(this, R.layout.residemenu_item, menuModels, this);
        ((ListView) findViewById(R.id.menuListView)).setAdapter(menuListAdapter);

        // The socket address comes from resources; if it is malformed, socketUtil stays null, and
        // onDestroy checks for that.
        try {
            socketUtil = new SocketUtil(this, this, IO.socket(getString(R.string.socket_url)),
                    Constants.getSharedFromPrefData(this, Constants.USER_ID));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Runs only on a fresh start: after recreation the fragment manager restores the screens
        // itself, and opening the feed again would stack a duplicate.
        if (savedInstanceState == null) {
            // The feed opens first so it sits at the bottom of the back stack; a notification's
            // target then goes above it, and Back returns to the feed.
            menuItemClick(0);
            slidingRootNav.closeMenu(false);
            // A type extra means there is a notification target to open; table_id defaults to 0
            // when it is absent.
            String type = getIntent().getStringExtra("type");
            if (type != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.ID, getIntent().getIntExtra("table_id", 0));
                bundle.putString("wish_text", getIntent().getStringExtra("wish_text"));
                notificationHandling(bundle, type);
            }
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Marks only the given position as selected, closes the menu and replaces the screen. For
     * example, 9 opens CommonWebViewFragment with E_LEARNING, 12 opens the terms screen with
     * urls[2], PRIVACY_POLICY, and any position above 15 opens language selection.
     */
    public void menuItemClick(int position) {
        for (int i = 0; i < menuModels.length; i++) {
            menuModels[i].setSelected(i == position);
        }
        menuListAdapter.notifyDataSetChanged();
        slidingRootNav.closeMenu();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                fragment = new HomeFeedFragment();
                break;
            case 1:
                fragment = new MyProfileFragment();
                break;
            case 2:
                fragment = new MessagesFragment();
                break;
            case 3:
                fragment = new CalendarFragment();
                break;
            case 4:
                fragment = new NotificationsFragment();
                break;
            case 5:
                fragment = new OpenResourcingFragment();
                break;
            case 6:
                fragment = new MyLibraryFragment();
                break;
            case 7:
                fragment = new CompanysWebsitesFragment();
                break;
            case 8:
            case 9:
                fragment = new CommonWebViewFragment();
                // Positions 8 and 9 share one screen and differ only in the FILE argument.
                bundle.putString(Constants.FILE, position == 8 ? Constants.HR_LEARNING : Constants.E_LEARNING);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                // The order follows positions 10 to 13 and is indexed by position - 10, so 11
                // picks FAQ; the title is the menu entry's own name.
                String[] urls = {Constants.DosAndDonts, Constants.FAQ, Constants.PRIVACY_POLICY, Constants.TERMS_AND_CONDITIONS};
                fragment = new TermsAndConditionsFragment();
                bundle.putString(Constants.FROM, "settings");
                bundle.putString(Constants.URL, urls[position - 10]);
                bundle.putString("title", menuModels[position].getMenuname());
                break;
            case 14:
                fragment = new ContactUsFragment();
                break;
            case 15:
                fragment = new ChangePasswordFragment();
                bundle.putString(Constants.FROM, "settings");
                break;
            default:
                fragment = new SelectLanguageFragment();
                bundle.putString(Constants.FROM, "settings");
                break;
        }
        fragment.setArguments(bundle);
        // Each menu tap adds a back-stack entry, so Back walks through earlier menu screens.
        openFragment(R.id.homeContainerFl, fragment);
    }

    /**
     * An open menu closes first. Otherwise the top screen pops while at least one entry remains
     * below it. The bottom entry is never popped, so Back then finishes the activity; the
     * toolbar's non-toggle tap takes this same path.
     */
    @Override
    public void onBackPressed() {
        if (!slidingRootNav.isMenuClosed()) {
            slidingRootNav.closeMenu();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        selectedFragment = backHandledFragment;
        MyFirebaseMessagingService.currentFragment = backHandledFragment;
    }

    /**
     * Returns the call so the caller can recognise its response, as notificationHandling does with
     * userDetailCall.
     */
    public Call getUserDetailsApi(ApiResponse apiResponse, int userId) {
        Call call = apiInterface.getUserDetailsApi(userId);
        apiHitAndHandle.makeApiCall(call, apiResponse);
        return call;
    }

    /**
     * Parses the stored USER_DATA text again on each call, so every call returns a new object and
     * changes to it are not saved.
     */
    public UserDataResponse getUserModel(Context context) {
        return new Gson().fromJson(Constants.getSharedFromPrefData(context, Constants.USER_DATA), UserDataResponse.class);
    }

    public void openUserProfileFragment(Bundle bundle) {
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(bundle);
        // The profile screen gets a friend-status callback only when the current screen implements
        // UserFriendStatusInterface; otherwise none is set.
        if (selectedFragment instanceof UserFriendStatusInterface) {
            fragment.callback((UserFriendStatusInterface) selectedFragment);
        }
        openFragment(R.id.homeContainerFl, fragment);
    }

    public void openChatFragment(Bundle bundle) {
        Fragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        openFragment(R.id.homeContainerFl, fragment);
    }

    public void openSettings() {
        // Opens the system app-details page for this package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The HTML as text, with its own links kept and the addresses, mails and numbers that
     * linkifyMask names made into links too.
     */
    public Spannable linkifyHtml(String html, int linkifyMask) {
        Spanned text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        // Linkify.addLinks on a Spannable removes existing URLSpans, so the HTML anchors are
        // collected here first.
        URLSpan[] htmlLinks = text.getSpans(0, text.length(), URLSpan.class);
        SpannableString buffer = new SpannableString(text);
        Linkify.addLinks(buffer, linkifyMask);
        // HTML links are put back after Linkify at their original offsets, which still hold
        // because the text itself is unchanged.
        for (URLSpan span : htmlLinks) {
            buffer.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), 0);
        }
        return buffer;
    }

    /**
     * Opens what a notification of this type points at; bundle holds its "id" (table_id).
     */
    public void notificationHandling(Bundle bundle, String type) {
        // A missing id reads as 0.
        int id = bundle.getInt(Constants.ID);
        Fragment fragment = null;
        Bundle arguments = new Bundle();
        // type must not be null, since a switch on null throws; onCreate checks for this. Post,
        // chat, friend-accepted and birthday-friend types fetch data first and open their screen
        // later in onSuccess. The other listed types open a screen at once, and a type matching no
        // case opens nothing.
        switch (type) {
            case Constants.NOTIFICATION_TYPE_NEW_POST:
            case Constants.NOTIFICATION_TYPE_LIKE:
            case Constants.NOTIFICATION_TYPE_COMMENT:
            case Constants.NOTIFICATION_TYPE_POST_ACTIVE:
                postDetailCall = apiInterface.getPostDetailApi(id);
                apiHitAndHandle.makeApiCall(postDetailCall, this);
                break;
            case Constants.NOTIFICATION_TYPE_CHAT:
                // A one-to-one chat is keyed by USER_ID with ONE_TO_ONE_CHAT, while group types
                // below use GROUP_ID with GROUP_CHAT.
                chatBundle = new Bundle();
                chatBundle.putString(Constants.FROM, Constants.ONE_TO_ONE_CHAT);
                chatBundle.putInt(Constants.USER_ID, id);
                chatDetailCall = apiInterface.getChatDetailApi(id);
                apiHitAndHandle.makeApiCall(chatDetailCall, this);
                break;
            case Constants.NOTIFICATION_TYPE_GROUP_CHAT:
            case Constants.NOTIFICATION_TYPE_PRIVATE_GROUP_CHAT:
                chatBundle = new Bundle();
                chatBundle.putString(Constants.FROM, Constants.GROUP_CHAT);
                chatBundle.putInt(Constants.GROUP_ID, id);
                chatDetailCall = apiInterface.getGroupChatDetailApi(id);
                apiHitAndHandle.makeApiCall(chatDetailCall, this);
                break;
            case Constants.NOTIFICATION_TYPE_ADD_EVENT:
            case Constants.NOTIFICATION_TYPE_EVENT_REMINDER:
            case Constants.NOTIFICATION_TYPE_EVENT_ACTIVE:
                fragment = new CalendarFragment();
                break;
            case Constants.NOTIFICATION_TYPE_FRIEND_REQUEST:
                fragment = new PendingFriendRequestsFragment();
                break;
            case Constants.NOTIFICATION_TYPE_FRIEND_REQUEST_ACCEPTED:
            case Constants.NOTIFICATION_TYPE_HAPPY_BIRTHDAY_FRIEND:
                // Goes through getUserDetailsApi so the returned call can be stored here and
                // matched in onSuccess.
                userDetailCall = getUserDetailsApi(this, id);
                break;
            case Constants.NOTIFICATION_TYPE_HAPPY_BIRTHDAY:
                fragment = new NotificationsFragment();
                arguments.putString(Constants.FROM, Constants.HOME);
                arguments.putBoolean("isBday", true);
                break;
            case Constants.NOTIFICATION_TYPE_ADD_GROUP_JOIN_REQUEST:
            case Constants.NOTIFICATION_TYPE_ADD_GROUP_REQUEST_ACCEPTED:
            case Constants.NOTIFICATION_TYPE_ADD_GROUP_REQUEST_REJECTED:
            case Constants.NOTIFICATION_TYPE_ADD_GROUP_REQUEST_REMOVE:
            case Constants.NOTIFICATION_TYPE_ADD_GROUP_MEMBER:
            case Constants.NOTIFICATION_TYPE_ADD_GROUP_LEFT:
                fragment = new RequestOrCancelGroupRequestFragment();
                // Six group-request types share one screen, which is given the group id.
                arguments.putInt(Constants.GROUP_ID, id);
                break;
        }
        // Only the immediate types reach this point with a fragment; fetching types leave it null
        // and open from onSuccess. arguments stays empty except for the birthday and group types.
        if (fragment != null) {
            fragment.setArguments(arguments);
            openFragment(R.id.homeContainerFl, fragment);
        }
    }

    @Override
    public void onSuccess(Call call, Object body) {
        Gson gson = new Gson();
        // body is the scalar text from the converter. A response for any call not stored here, or
        // for one that has since been replaced, falls through and opens nothing.
        if (call == postDetailCall) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.FROM, "notification");
            // The post travels as a Serializable under postData, with FROM set to notification.
            bundle.putSerializable("postData", gson.fromJson(body.toString(), GetPostDeatilResponse.class).data);
            Fragment fragment = new HomeFeedDetailFragment();
            fragment.setArguments(bundle);
            openFragment(R.id.homeContainerFl, fragment);
        } else if (call == chatDetailCall) {
            GetChatDetailResponse chatDetail = gson.fromJson(body.toString(), GetChatDetailResponse.class);
            // Relies on the chatBundle that the chat case of notificationHandling set just before
            // this call started.
            chatBundle.putString(Constants.USER_NAME, chatDetail.name);
            chatBundle.putInt(Constants.IS_ONLINE, chatDetail.online);
            // The cast is needed because putSerializable takes a Serializable; it holds for the
            // ArrayList that Gson builds for a List field.
            chatBundle.putSerializable(Constants.CHAT_DETAILS, (Serializable) chatDetail.chatdetail);
            openChatFragment(chatBundle);
        } else if (call == userDetailCall) {
            Bundle bundle = new Bundle();
            // Only data is passed under USER_DATA, as a parsed Data object rather than the text
            // kept in preferences.
            bundle.putSerializable(Constants.USER_DATA, gson.fromJson(body.toString(), UserDataResponse.class).data);
            openUserProfileFragment(bundle);
        }
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }

    @Override
    public void disconnectListener() {
        Log.e("socket", "disconnected");
    }

    @Override
    protected void onDestroy() {
        // socketUtil is null when the socket address could not be parsed in onCreate.
        if (socketUtil != null) {
            socketUtil.disconnectSocket();
        }
        super.onDestroy();
    }
}
