/*
 * Binds chat list entries: the last message time (converted to local time by BaseActivity), the
 * last message, and a display name. It also sets a group icon or a loaded picture, and an online
 * dot for one-to-one chats. A delete or leave button appears only on the row whose index equals
 * showButtion. Taps on a row and on its button go to MessagesFragment with the adapter position.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetChatListResponse;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.fragments.navigationSection.MessagesFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessagesAdpater extends RecyclerView.Adapter<MessagesAdpater.MyViewHolder> {
    private List<GetChatListResponse.Chatlist> messagesModelList;
    private Context context;
    private MessagesFragment messagesFragment;
    /**
     * Index of the row that shows the action button; -1 matches no row. Changing it has no effect
     * until the affected rows are bound again.
     */
    public int showButtion = -1;

    public MessagesAdpater(Context context, List<GetChatListResponse.Chatlist> messagesModelList, MessagesFragment messagesFragment) {
        this.context = context;
        this.messagesModelList = messagesModelList;
        this.messagesFragment = messagesFragment;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTv, userLastMessageTv, messageTimeTv;
        CircleImageView profileImage;
        Button deleteMessageBtn;
        ImageView onlineOfflineUserStatusIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            deleteMessageBtn = itemView.findViewById(R.id.deleteMessageBtn);
            userNameTv = itemView.findViewById(R.id.userNameTv);
            userLastMessageTv = itemView.findViewById(R.id.userLastMessageTv);
            messageTimeTv = itemView.findViewById(R.id.messageTimeTv);
            profileImage = itemView.findViewById(R.id.profileImageUser);
            onlineOfflineUserStatusIv = itemView.findViewById(R.id.onlineOfflineUserStatusIv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is read when the tap happens, so the fragment gets the
                    // chat the recycled row shows now.
                    messagesFragment.itemClick(getAdapterPosition());
                }
            });

            deleteMessageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messagesFragment.deleteItemClick(getAdapterPosition());
                }
            });
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_messages, parent, false);


        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.messageTimeTv.setText(((BaseActivity) context).convertDateToLocalTime(messagesModelList.get(position).lastMessageTime));
        holder.userLastMessageTv.setText(messagesModelList.get(position).lastMessage);
        // An empty or null name falls back to tempName.
        if (messagesModelList.get(position).name != null && !messagesModelList.get(position).name.equals("")) {
            holder.userNameTv.setText(messagesModelList.get(position).name);
        } else {
            holder.userNameTv.setText(messagesModelList.get(position).tempName);

        }


        // "PG" is matched case-sensitively and gets the bundled private-group icon; every other
        // type loads profilePicture from the server.
        if (messagesModelList.get(position).chatType.equals("PG"))
            holder.profileImage.setImageResource(R.mipmap.private_group_icon);
        else
            ((BaseActivity) context).loadImageFromServer(messagesModelList.get(position).profilePicture, holder.profileImage);

        // Only type "U", ignoring case, shows the status dot. isUserOnline of 0 tints it dark
        // grey; any other value tints it green.
        if(messagesModelList.get(position).chatType.equalsIgnoreCase("U"))
        {
            holder.onlineOfflineUserStatusIv.setVisibility(View.VISIBLE);
            if (messagesModelList.get(position).isUserOnline.intValue() == 0) {
                holder.onlineOfflineUserStatusIv.setColorFilter(ContextCompat.getColor(context, R.color.darkgrey));
            } else {
                holder.onlineOfflineUserStatusIv.setColorFilter(ContextCompat.getColor(context, R.color.greenColor));

            }
        }
        else {
            // Hidden for every other chat type, so a recycled row from a one-to-one chat does not
            // keep its dot.
            holder.onlineOfflineUserStatusIv.setVisibility(View.GONE);
        }


        // For example, with showButtion set to 3, only row 3 shows the button. It reads "leave" if
        // that chat is "PG" and "delete" otherwise; every other row hides it.
        if (showButtion == position){
            if (messagesModelList.get(position).chatType.equals("PG"))
                holder.deleteMessageBtn.setText(context.getResources().getString(R.string.leave));
            else
                holder.deleteMessageBtn.setText(context.getResources().getString(R.string.delete));
            holder.deleteMessageBtn.setVisibility(View.VISIBLE);
        }
        else {
            holder.deleteMessageBtn.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return messagesModelList.size();
    }
}
