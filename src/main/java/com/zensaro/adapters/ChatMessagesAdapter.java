/*
 * Binds each message of one chat to a row whose root is a single TextView from item_chat_message.
 * A message counts as the signed-in user's when its senderId, turned into text, equals the stored
 * USER_ID. The adapter keeps the list it is given and does not copy it, so the caller's later
 * changes appear after a notify call.
 */
package com.zensaro.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetChatDetailResponse;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.common.Constants;

import java.util.List;

/**
 * The messages of one chat: the signed-in user's on the right, the others' on the left.
 */
public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessagesAdapter.MyViewHolder> {
    private HomeActivity homeActivity;
    private List<GetChatDetailResponse.Message> messages;

    public ChatMessagesAdapter(HomeActivity homeActivity, List<GetChatDetailResponse.Message> messages) {
        this.homeActivity = homeActivity;
        this.messages = messages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Preferences are read on every bind. The comparison is textual: senderId 42 matches a
        // stored "42" but not "042".
        boolean mine = String.valueOf(messages.get(position).senderId).equals(Constants.getSharedFromPrefData(homeActivity, Constants.USER_ID));
        // Gravity is set in both cases because rows are recycled; setting it only for the user's
        // own messages would leave a reused row with the wrong alignment.
        holder.messageTv.setGravity(mine ? Gravity.END : Gravity.START);
        holder.messageTv.setText(messages.get(position).message);
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return messages.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView messageTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must be the TextView itself, or this cast fails.
            messageTv = (TextView) itemView;
        }
    }
}
