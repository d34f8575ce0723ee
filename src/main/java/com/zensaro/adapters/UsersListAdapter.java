/*
 * Lists users with their picture, name, job title and a friend-state label. The labels come from a
 * second list indexed in step with the users, so the caller must keep both lists the same length
 * and order. The item count follows the users list alone. Taps report the position to the
 * fragment.
 */
package com.zensaro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetMyFriendListResponse;
import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.UsersListFragment;

import java.util.List;

/**
 * A user's picture, name, job and friend state; a tap opens the user's profile.
 */
public class UsersListAdapter extends RecyclerView.Adapter<UsersListAdapter.MyViewHolder> {
    private HomeActivity homeActivity;
    private List<GetMyFriendListResponse.Datum> users;
    /**
     * Parallel to users: states.get(i) labels users.get(i). If this list is shorter, binding a row
     * without a label throws IndexOutOfBoundsException.
     */
    private List<String> states;
    private UsersListFragment usersListFragment;

    public UsersListAdapter(HomeActivity homeActivity, List<GetMyFriendListResponse.Datum> users, List<String> states, UsersListFragment usersListFragment) {
        this.homeActivity = homeActivity;
        this.users = users;
        this.states = states;
        this.usersListFragment = usersListFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.userNameTv.setText(users.get(position).name);
        holder.userDesignationTv.setText(users.get(position).jobtitle);
        // Indexed by the same position as the user fields above, so the label lands on the
        // matching row only while the two lists stay aligned.
        holder.statusTv.setText(states.get(position));
        homeActivity.loadImageFromServer(users.get(position).profilePicture, holder.profileImageUser);
    }

    @Override
    public int getItemCount() {
        // Counts users only, so states must be at least this long.
        return users.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTv, userDesignationTv, statusTv;
        ImageView profileImageUser;

        public MyViewHolder(View itemView) {
            super(itemView);
            userNameTv = itemView.findViewById(R.id.userNameTv);
            userDesignationTv = itemView.findViewById(R.id.userDesignationTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            profileImageUser = itemView.findViewById(R.id.profileImageUser);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time and refers to the users list.
                    usersListFragment.itemClick(getAdapterPosition());
                }
            });
        }
    }
}
