/*
 * Lists friends to pick as group participants, showing each one's name, profile image, company
 * names and job title. Each constructor sets exactly one of the three fragment fields, and both
 * the listeners and onBindViewHolder branch on which field is non-null. With the add-participant
 * or edit-participants fragment, each row shows a checkbox; its state comes from the item's
 * isPositionSelected, and its changes go to that fragment's selectUserClick. With the create-group
 * fragment the checkbox is hidden. Profile image taps go to userProfileClick on whichever fragment
 * is set.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.AddParticipantFragment;
import com.zensaro.fragments.CreateGroupFragment;
import com.zensaro.fragments.EditGroupParticipantsFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AddParticipantAdapter extends RecyclerView.Adapter<AddParticipantAdapter.MyViewHolder> {

    private List<GetMyFriendListResponse.Datum> getFriendsList;
    private Context context;
    private String companyName = "";
    private AddParticipantFragment addParticipantFragment;
    private CreateGroupFragment createGroupFragment;
    private EditGroupParticipantsFragment editGroupParticipantsFragment;

    /**
     * Create-group constructor: the checkbox is hidden, and profile taps fall through to
     * createGroupFragment.
     */
    public AddParticipantAdapter(Context context, CreateGroupFragment createGroupFragment, List<GetMyFriendListResponse.Datum> getFriendsList) {
        this.context = context;
        this.getFriendsList = getFriendsList;
        this.createGroupFragment = createGroupFragment;
    }

    public AddParticipantAdapter(Context context, List<GetMyFriendListResponse.Datum> getFriendsList, AddParticipantFragment addParticipantFragment) {
        this.context = context;
        this.getFriendsList = getFriendsList;
        this.addParticipantFragment = addParticipantFragment;
        companyName = "";
    }

    /**
     * The HomeActivity becomes the context, which onBindViewHolder casts to BaseActivity.
     */
    public AddParticipantAdapter(HomeActivity homeActivity, List<GetMyFriendListResponse.Datum> getFriendsList, EditGroupParticipantsFragment editGroupParticipantsFragment) {
        this.context = homeActivity;
        this.getFriendsList = getFriendsList;
        this.editGroupParticipantsFragment = editGroupParticipantsFragment;
        companyName = "";
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_participant, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView userNameTv, userCompanyTv, userDesignationTv;
        CircleImageView profileImage;
        CheckBox selectUserCb;

        public MyViewHolder(View itemView) {
            super(itemView);
            selectUserCb = itemView.findViewById(R.id.selectUserCb);
            userNameTv = itemView.findViewById(R.id.userNameTv);
            userCompanyTv = itemView.findViewById(R.id.userCompanyTv);
            userDesignationTv = itemView.findViewById(R.id.userDesignationTv);
            profileImage = itemView.findViewById(R.id.profileImageUser);

            // The checks run in order: add fragment first, then edit fragment, then create-group
            // fragment when both others are null.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addParticipantFragment != null) {
                        addParticipantFragment.userProfileClick(getAdapterPosition());
                    } else if (editGroupParticipantsFragment != null) {
                        editGroupParticipantsFragment.userProfileClick(getAdapterPosition());
                    } else {
                        createGroupFragment.userProfileClick(getAdapterPosition());
                    }
                }
            });
            // The add fragment gets every change, including those made by setChecked during
            // binding. The edit fragment gets a change only while the box is pressed, so rebinding
            // a row does not report a change.
            selectUserCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (addParticipantFragment != null) {
                        addParticipantFragment.selectUserClick(getAdapterPosition(), b);
                    } else {
                        if (selectUserCb.isPressed())
                            editGroupParticipantsFragment.selectUserClick(getAdapterPosition(), b);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The next line casts context to BaseActivity to load the image, so every constructor must
        // be given a BaseActivity.
        holder.userNameTv.setText(getFriendsList.get(position).name);
        ((BaseActivity) context).loadImageFromServer(getFriendsList.get(position).profilePicture, holder.profileImage);

        // This local is rebuilt on each bind. The first company gets a " @" prefix and the later
        // ones are joined with ","; for example, companies A and B give " @A,B".
        String companyName = "";
        if (getFriendsList.get(position).company.size() > 0) {
            holder.userCompanyTv.setVisibility(View.VISIBLE);
            for (int i = 0; i < getFriendsList.get(position).company.size(); i++) {
                if (companyName.length() == 0)
                    companyName = " @" + getFriendsList.get(position).company.get(i).name;
                else
                    companyName += "," + getFriendsList.get(position).company.get(i).name;

                // The text is set on each pass through the loop, and the last pass leaves the full
                // list.
                holder.userCompanyTv.setText(companyName);
            }

        } else {
            // Hiding the view when there are no companies keeps a recycled row's old company text
            // from showing.
            holder.userCompanyTv.setVisibility(View.GONE);
        }
        holder.userDesignationTv.setText(getFriendsList.get(position).jobtitle);

        if (addParticipantFragment != null || editGroupParticipantsFragment != null) {
            holder.selectUserCb.setVisibility(View.VISIBLE);
            // Both branches set the checked state, so a recycled holder never keeps the previous
            // row's tick.
            if (getFriendsList.get(position).isPositionSelected()) {
                holder.selectUserCb.setChecked(true);
            } else {
                holder.selectUserCb.setChecked(false);
            }
        } else {
            holder.selectUserCb.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return getFriendsList.size();
    }
}
