/*
 * Shows the messages of one chat. They come first from the list handed in the arguments and are
 * later replaced by refetched ones. onCreateView works out from the arguments whether the chat is
 * a group and which id it belongs to. onStart dresses the shared toolbar and publishes this
 * fragment and the chat id in static fields of the push service and Constants. A refresh sends the
 * user or group detail request, and onSuccess swaps the whole list only for the latest such
 * request.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetChatDetailResponse;
import com.zensaro.R;
import com.zensaro.adapters.ChatMessagesAdapter;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.firebase.MyFirebaseMessagingService;
import com.zensaro.interfaces.RefreshChatOnMessageRecieved;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A chat with a user (with the partner's online state) or a group (whose toolbar text opens the
 * group). While shown it is the push service's refresh callback for its chat.
 */
public class ChatFragment extends BaseFragment implements ApiResponse, RefreshChatOnMessageRecieved {
    /**
     * Backing list shared with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<GetChatDetailResponse.Message> messages = new ArrayList<>();
    private ChatMessagesAdapter messagesAdapter;
    private TextView onlineStatusTv;
    private boolean isGroup;
    private int chatId;
    /**
     * Latest refresh request; onSuccess ignores any response whose call is not this one.
     */
    private Call refreshCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        Bundle bundle = getArguments();
        // A chat is a group only when FROM equals GROUP_CHAT. Any other or missing value means a
        // user chat, and the id is then read from USER_ID instead of GROUP_ID.
        isGroup = Constants.GROUP_CHAT.equals(bundle.getString(Constants.FROM));
        chatId = bundle.getInt(isGroup ? Constants.GROUP_ID : Constants.USER_ID);
        messages.addAll((List<GetChatDetailResponse.Message>) bundle.getSerializable(Constants.CHAT_DETAILS));
        onlineStatusTv = view.findViewById(R.id.onlineStatusTv);
        onlineStatusTv.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        // Only an IS_ONLINE of exactly 1 shows online; a missing key reads as 0 and shows offline.
        onlineStatusTv.setText(bundle.getInt(Constants.IS_ONLINE) == 1 ? R.string.online : R.string.offline);
        RecyclerView messagesRv = view.findViewById(R.id.messagesRv);
        getHomeActivity().setRecyclerViewLayouManager(getHomeActivity(), messagesRv);
        messagesAdapter = new ChatMessagesAdapter(getHomeActivity(), messages);
        messagesRv.setAdapter(messagesAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getArguments().getString(Constants.USER_NAME));
        if (isGroup) {
            getHomeActivity().rightTextToolbarTv.setVisibility(View.VISIBLE);
            getHomeActivity().rightTextToolbarTv.setText(getString(R.string.group_info));
            getHomeActivity().rightTextToolbarTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(Constants.GROUP_ID, chatId);
                    Fragment fragment = new EditGroupFragment();
                    fragment.setArguments(bundle);
                    getHomeActivity().openFragment(R.id.homeContainerFl, fragment);
                }
            });
        }
        // The push service's callback field and the open flag point here only between onStart and
        // onStop, which sets them back.
        MyFirebaseMessagingService.refreshChatOnMessageRecieved = this;
        Constants.IS_CHAT_SCREEN_OPEN = true;
        Constants.USER_ID_FOR_CHAT_NOTIFICATION = chatId;
    }

    @Override
    public void onStop() {
        super.onStop();
        getHomeActivity().rightTextToolbarTv.setVisibility(View.GONE);
        MyFirebaseMessagingService.refreshChatOnMessageRecieved = null;
        Constants.IS_CHAT_SCREEN_OPEN = false;
    }

    /**
     * Called from the socket with a user's new state ("online" or "offline").
     */
    public void setOnlineStatus(String userId, String status) {
        // The status arrives with the id as text, so chatId is compared as a string: chatId 42
        // matches "42" but not "042". Group chats ignore status updates.
        if (!isGroup && String.valueOf(chatId).equals(userId)) {
            // The match is case-insensitive, and any status other than "online" shows offline.
            onlineStatusTv.setText(status.equalsIgnoreCase("online") ? R.string.online : R.string.offline);
        }
    }

    @Override
    public void refreshFragment() {
        // Group chats refetch through the group detail request, user chats through the user one,
        // both keyed by chatId.
        refreshCall = isGroup ? getHomeActivity().apiInterface.getGroupChatDetailApi(chatId) : getHomeActivity().apiInterface.getChatDetailApi(chatId);
        getHomeActivity().apiHitAndHandle.makeApiCall(refreshCall, this);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        if (call == refreshCall) {
            // Full replace: the server's detail list becomes the whole message list.
            messages.clear();
            messages.addAll(new Gson().fromJson(body.toString(), GetChatDetailResponse.class).chatdetail);
            messagesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
