/*
 * Fetches the notification list once, when the view is first inflated, and shows either the list
 * or an empty placeholder. After the list is shown, the arguments are read, and a birthday dialog
 * appears when "isBday" is true. Item taps reach itemClick, which routes by notification type.
 * Some types do nothing, birthday ones show the dialog, and the rest go to the home activity's
 * notificationHandling with the item's id and label in a bundle.
 */
package com.zensaro.fragments.navigationSection;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetNotificationListResponse;
import com.zensaro.R;
import com.zensaro.adapters.NotificationAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.fragments.BirthdayDialogFragment;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import retrofit2.Call;

/**
 * Lists the user's notifications. The "isBday" argument is read only after the list has loaded;
 * "from" also each time the screen starts.
 */
public class NotificationsFragment extends BaseFragment implements ApiResponse {
    private View rootView;
    private RecyclerView notificationRv;
    private LinearLayout emptyView;
    private Call getNotificationCall;
    private GetNotificationListResponse getNotificationListResponse;
    /**
     * Starts as the empty string so onStart can call equalsIgnoreCase when there are no arguments.
     */
    private String from = "";
    private boolean isBday = false;
    private TextView emptyTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Because rootView is cached, initViews and the request run once per fragment instance.
        // Returning to the screen reuses the loaded list without fetching it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
            initViews(rootView);
            getNotificationsApi();

        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        // from is read from the arguments each time, as onPause clears it. Only the value "home"
        // gives the back arrow; anything else gives the toggle icon.
        if (getArguments() != null) {
            from = getArguments().getString("from", "");
        }
        if (from.equalsIgnoreCase("home")) {
            getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
            getHomeActivity().toolbar.setTitle(getString(R.string.notifications));
        } else {
            getHomeActivity().toolbar.setNavigationIcon(R.mipmap.toggle_grey);
            getHomeActivity().toolbar.setTitle(getString(R.string.notifications));

        }
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The next onStart reads it from the arguments again.
        from = "";
    }

    private void initViews(View view) {
        notificationRv = view.findViewById(R.id.notificationsRv);
        emptyView = view.findViewById(R.id.emptyView);
        emptyTv = view.findViewById(R.id.emptyTv);
        emptyTv.setText(getString(R.string.no_new_notification));
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // No default is given here, so a missing "from" key sets the field to null until the
            // next onStart reads it again.
            from = bundle.getString("from");
            isBday = bundle.getBoolean("isBday");
            if (isBday) {
                showBirthdayGif();
            }
        }
    }

    /**
     * Adds the dialog through the fragment manager with an empty tag. It runs when a loaded list
     * finds isBday set, and when a birthday notification is tapped.
     */
    public void showBirthdayGif() {
        DialogFragment dialogFragment = new BirthdayDialogFragment();
        // The list may answer while the app is in the background, after its state is saved.
        getFragmentManager().beginTransaction().add(dialogFragment, "").commitAllowingStateLoss();
    }

//----------------------------------Hitting Apis Methods--------------------------------------

    private void getNotificationsApi() {
        getNotificationCall = getHomeActivity().apiInterface.getNotificationListApi();
        getHomeActivity().apiHitAndHandle.makeApiCall(getNotificationCall, this);

    }

    //---------------------------------Other methods----------------------------------------------------
    private void prepareData() {
        // The layout manager is set on each response, before choosing between the list and the
        // empty view.
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), notificationRv);
        if (getNotificationListResponse.notifications.size() > 0) {
            emptyView.setVisibility(View.GONE);
            notificationRv.setVisibility(View.VISIBLE);
            NotificationAdapter notificationAdapter = new NotificationAdapter(getHomeActivity(), getNotificationListResponse.notifications,
                    this);
            notificationRv.setAdapter(notificationAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            notificationRv.setVisibility(View.GONE);
        }
        // Called last, so any birthday dialog opens over a list that is already filled.
        getDataFromBundle();
    }

    //---------------------------------Api Response----------------------------------------------------
    @Override
    public void onSuccess(Call call, Object object) {

        Gson gson = new Gson();
        // Every successful call is parsed as a notification list without checking which call
        // answered. getNotificationCall is the only request this fragment makes.
        getNotificationListResponse = gson.fromJson(object.toString(), GetNotificationListResponse.class);
        prepareData();

    }

    @Override
    public void onError(Call call, String errorMessage, ApiResponse apiResponse) {
        Log.e("error Message>>", errorMessage);
    }

    public void itemClick(int adapterPosition) {
        Bundle bundle = new Bundle();
        // The id and label are packed before the type check, but only the notificationHandling
        // branch uses them.
        bundle.putInt("id", getNotificationListResponse.notifications.get(adapterPosition).table_id);
        bundle.putString("wish_text", getNotificationListResponse.notifications.get(adapterPosition).label);
        // Types are compared case-insensitively, and a null type would throw here.
        if (getNotificationListResponse.notifications.get(adapterPosition).type.equalsIgnoreCase("admin_notification") ||
                getNotificationListResponse.notifications.get(adapterPosition).type.equalsIgnoreCase("I")) {
            // these notification types open nothing
        } else if (getNotificationListResponse.notifications.get(adapterPosition).type.equalsIgnoreCase("happy_birthday")) {
            showBirthdayGif();
        } else {
            getHomeActivity().notificationHandling(bundle, getNotificationListResponse.notifications.get(adapterPosition).type);
        }
    }
}
