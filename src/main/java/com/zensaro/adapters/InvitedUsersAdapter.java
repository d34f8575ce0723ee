/*
 * Shows a row of profile pictures, one per member, using the item_selected_participant layout.
 * Each bind hides that layout's deselect icon and label, so here the rows only display and take no
 * action. The context is cast to BaseActivity to load each picture.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.Member;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InvitedUsersAdapter extends RecyclerView.Adapter<InvitedUsersAdapter.MyViewHolder> {

    private Context context;
    private List<Member> memberList;

    public InvitedUsersAdapter(Context context, List<Member> memberList) {

        this.context = context;
        this.memberList = memberList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView userImg;
        ImageView deselectUserIv;
        TextView deselectUserTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.userImg);
            deselectUserIv = itemView.findViewById(R.id.deSelectUserIv);
            deselectUserTv = itemView.findViewById(R.id.deSelectUserTv);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selected_participant, parent, false);


        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The layout includes deselect controls, so they are hidden on every bind. Hiding them
        // only once would let a reused view bring them back.
        holder.deselectUserIv.setVisibility(View.GONE);
        holder.deselectUserTv.setVisibility(View.GONE);
        ((BaseActivity) context).loadUserImageFromServer(memberList.get(position).profilePicture, holder.userImg);
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }
}
