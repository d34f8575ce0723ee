/*
 * Shows a group's members as rows with name, profile picture and one line combining job title and
 * company names. The member list reference is taken from the constructor and read by index in both
 * onBindViewHolder and getItemCount, so the caller's later changes to that list appear once the
 * adapter is notified. Rows are display-only: the remove button and the right image are hidden on
 * every bind, and the row click has an empty body.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetPostLikesListResponse;
import com.zensaro.PojoResponse.Member;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.fragments.EditGroupFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EditGroupMembersAdapter extends RecyclerView.Adapter<EditGroupMembersAdapter.MyViewHolder> {

    private View view;
    private Context context;
    private List<GetPostLikesListResponse.LikesDatum> getPostLikesList = new ArrayList<>();
    private List<Member> getGroupMembersList = new ArrayList<>();
    private EditGroupFragment editGroupFragment;
    /**
     * Scratch text shared across binds. It is reset at the start of each onBindViewHolder so one
     * member's companies never carry over into the next row.
     */
    private String companyName = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTv, userCompanyNameTv, userDesignationTv;
        CircleImageView userProfileIv;
        Button removeMembersBtn;
        ImageView rightImg;

        public MyViewHolder(View v) {
            super(v);

            userNameTv = v.findViewById(R.id.userNameTv);
            userCompanyNameTv = v.findViewById(R.id.userCompanyTv);
            userDesignationTv = v.findViewById(R.id.userDesignationTv);
            userProfileIv = v.findViewById(R.id.profileImageUser);
            removeMembersBtn = v.findViewById(R.id.removeMembersBtn);
            rightImg = v.findViewById(R.id.rightImg);

            // Empty body, so tapping a member row has no effect.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public EditGroupMembersAdapter(Context context, List<Member> getglist, EditGroupFragment editGroupFragment) {
        this.context = context;
        this.getGroupMembersList = getglist;

        this.editGroupFragment = editGroupFragment;
    }

    @Override
    public EditGroupMembersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_members, parent, false);

        return new EditGroupMembersAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditGroupMembersAdapter.MyViewHolder holder, final int position) {

        holder.userNameTv.setText(getGroupMembersList.get(position).name);

        ((BaseActivity) context).loadImageFromServer(getGroupMembersList.get(position).profilePicture, holder.userProfileIv);

        companyName = "";
        // Joins every company name: the first is prefixed with " @" and later ones are appended
        // after a comma. For example, companies A and B give " @A,B". A member with no companies
        // leaves the text empty, so only the job title is shown.
        for (int i = 0; i < getGroupMembersList.get(position).company.size(); i++) {
            if (companyName.length() == 0) {
                companyName = " @" + getGroupMembersList.get(position).company.get(i).name;
            } else {
                companyName = companyName + "," + getGroupMembersList.get(position).company.get(i).name;
            }
        }
        // BaseActivity's setSpanableForName merges the job title and the company suffix into one
        // styled text, which is another reason the context must be a BaseActivity.
        holder.userDesignationTv.setText(((BaseActivity) context).setSpanableForName(getGroupMembersList.get(position).jobtitle, companyName));

        // Both controls are hidden for every member regardless of data, so this list offers no
        // removal or selection mark.
        holder.removeMembersBtn.setVisibility(View.GONE);
        holder.rightImg.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return getGroupMembersList.size();
    }
}
