/*
 * Chats load when the view is built, and the call is kept so onSuccess can match its reply. A left
 * swipe stores that row's position in the adapter's showButtion, and a successful delete or leave
 * removes the chat and sets the index to -1. Opening a chat first fetches its details, then passes
 * them to the chat screen with the chat's kind, id, name and online flag.
 */
package com.zensaro.fragments.navigationSection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetChatDetailResponse;
import com.zensaro.PojoResponse.GetChatListResponse;
import com.zensaro.R;
import com.zensaro.adapters.MessagesAdpater;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.common.SwipeController;
import com.zensaro.common.SwipeControllerActions;
import com.zensaro.retrofitManager.ApiResponse;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * My chats, with users and groups. A left swipe shows a row's Delete (Leave for a private group).
 */
public class MessagesFragment extends BaseFragment implements ApiResponse {
    private final List<GetChatListResponse.Chatlist> chats = new ArrayList<>();
    private MessagesAdpater messagesAdpater;
    private SwipeController swipeController;
    /**
     * Each field holds the latest request of its kind. onSuccess compares by identity, so a reply
     * to an older request of the same kind matches no branch.
     */
    private Call chatListCall, chatDetailCall, deleteCall;
    /**
     * The chats the pending detail and delete requests are for. onSuccess reads these rather than
     * row positions.
     */
    private GetChatListResponse.Chatlist openedChat, deletedChat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chatListCall = getHomeActivity().apiInterface.getChatListApi();
        View view = inflateList(inflater, container, chatListCall);
        RecyclerView chatsRv = view.findViewById(R.id.listRv);
        messagesAdpater = new MessagesAdpater(getHomeActivity(), chats, this);
        chatsRv.setAdapter(messagesAdpater);
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onSwipeLeft(int position) {
                // A single index, so swiping another row moves the button to that row.
                messagesAdpater.showButtion = position;
                messagesAdpater.notifyDataSetChanged();
            }
        });
        new ItemTouchHelper(swipeController).attachToRecyclerView(chatsRv);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.toggle_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.messages));
    }

    public void itemClick(int position) {
        openedChat = chats.get(position);
        // A chatType of "U" is a one-to-one chat; any other type uses the group detail request.
        chatDetailCall = openedChat.chatType.equals("U") ? getHomeActivity().apiInterface.getChatDetailApi(openedChat.id)
                : getHomeActivity().apiInterface.getGroupChatDetailApi(openedChat.id);
        getHomeActivity().apiHitAndHandle.makeApiCall(chatDetailCall, this);
    }

    public void deleteItemClick(int position) {
        deletedChat = chats.get(position);
        // A private group chat is left rather than deleted; other chats are deleted by their type
        // and id.
        deleteCall = deletedChat.chatType.equals(Constants.NOTIFICATION_TYPE_PRIVATE_GROUP_CHAT) ? getHomeActivity().apiInterface.leaveGroupApi(deletedChat.id)
                : getHomeActivity().apiInterface.deleteChatApi(deletedChat.chatType, deletedChat.id);
        getHomeActivity().apiHitAndHandle.makeApiCall(deleteCall, this);
    }

    @Override
    public void onSuccess(Call call, Object body) {
        Gson gson = new Gson();
        if (call == chatListCall) {
            chats.clear();
            // Replaces the list so a reload does not duplicate rows.
            chats.addAll(gson.fromJson(body.toString(), GetChatListResponse.class).chatlist);
            messagesAdpater.notifyDataSetChanged();
        } else if (call == deleteCall) {
            // Removed by object rather than by the tapped position.
            chats.remove(deletedChat);
            // -1 matches no row position.
            messagesAdpater.showButtion = -1;
            messagesAdpater.notifyDataSetChanged();
        } else if (call == chatDetailCall) {
            GetChatDetailResponse chatDetail = gson.fromJson(body.toString(), GetChatDetailResponse.class);
            Bundle bundle = new Bundle();
            // Uses the same "U" rule as itemClick to choose the screen kind and whether the id
            // goes under USER_ID or GROUP_ID.
            if (openedChat.chatType.equals("U")) {
                bundle.putString(Constants.FROM, Constants.ONE_TO_ONE_CHAT);
                bundle.putInt(Constants.USER_ID, openedChat.id);
            } else {
                bundle.putString(Constants.FROM, Constants.GROUP_CHAT);
                bundle.putInt(Constants.GROUP_ID, openedChat.id);
            }
            bundle.putString(Constants.USER_NAME, openedChat.name);
            bundle.putInt(Constants.IS_ONLINE, chatDetail.online);
            // Cast because the bundle stores a Serializable, so the detail list must be a
            // serializable type at runtime.
            bundle.putSerializable(Constants.CHAT_DETAILS, (Serializable) chatDetail.chatdetail);
            getHomeActivity().openChatFragment(bundle);
        }
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
