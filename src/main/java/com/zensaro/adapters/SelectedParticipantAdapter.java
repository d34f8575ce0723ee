/*
 * Shows the users picked so far as profile pictures, each with a cross that unpicks it. It serves
 * two screens. One constructor ties it to the add-participant fragment, the other to the
 * group-edit fragment, and the field for the other screen stays null. A tap on the cross forwards
 * the row position to whichever fragment is set. That fragment must then change the shared list
 * and notify the adapter, because the adapter reads the list live.
 */
package com.zensaro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.AddParticipantFragment;
import com.zensaro.fragments.EditGroupParticipantsFragment;

import java.util.List;

/**
 * The picked users' pictures; the cross on one unpicks it.
 */
public class SelectedParticipantAdapter extends RecyclerView.Adapter<SelectedParticipantAdapter.MyViewHolder> {
    private HomeActivity homeActivity;
    private List<GetMyFriendListResponse.Datum> selectedUsers;
    /**
     * Exactly one of this field and the next is non-null, depending on which constructor was used.
     * The click handler relies on that.
     */
    private AddParticipantFragment addParticipantFragment;
    private EditGroupParticipantsFragment editGroupParticipantsFragment;

    public SelectedParticipantAdapter(HomeActivity homeActivity, List<GetMyFriendListResponse.Datum> selectedUsers, AddParticipantFragment addParticipantFragment) {
        this.homeActivity = homeActivity;
        this.selectedUsers = selectedUsers;
        this.addParticipantFragment = addParticipantFragment;
    }

    public SelectedParticipantAdapter(HomeActivity homeActivity, List<GetMyFriendListResponse.Datum> selectedUsers, EditGroupParticipantsFragment editGroupParticipantsFragment) {
        this.homeActivity = homeActivity;
        this.selectedUsers = selectedUsers;
        this.editGroupParticipantsFragment = editGroupParticipantsFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_participant, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        homeActivity.loadUserImageFromServer(selectedUsers.get(position).profilePicture, holder.userImg);
    }

    @Override
    public int getItemCount() {
        return selectedUsers.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView userImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.userImg);
            // Only the cross is clickable, not the whole item, so tapping the picture does
            // nothing.
            itemView.findViewById(R.id.deSelectUserIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks the target by which fragment was given. With the edit constructor,
                    // addParticipantFragment stays null and the else branch runs.
                    if (addParticipantFragment != null) {
                        addParticipantFragment.deSelectUser(getAdapterPosition());
                    } else {
                        editGroupParticipantsFragment.deSelectUser(getAdapterPosition());
                    }
                }
            });
        }
    }
}
