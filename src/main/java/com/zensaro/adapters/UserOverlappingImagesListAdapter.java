/*
 * Builds the overlapping strip of friends shown on profiles. Positions run in a fixed order: the
 * first shown() friends' pictures, then a "+N" count tile when there are more than MAX_SHOWN
 * friends, then a "+" tile, but only when the adapter was built for my own profile. getItemCount,
 * onBindViewHolder and the click handler all sort positions the same way through shown() and
 * isMoreTile, so changing the order means changing all three. The constructor used decides which
 * fragment receives clicks.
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
import com.zensaro.fragments.UserProfileFragment;
import com.zensaro.fragments.navigationSection.MyProfileFragment;

import java.util.List;

/**
 * Up to MAX_SHOWN friends' pictures, overlapping, then a "+N" tile for the rest; on my own profile
 * a last "+" tile leads to people I may know.
 */
public class UserOverlappingImagesListAdapter extends RecyclerView.Adapter<UserOverlappingImagesListAdapter.MyViewHolder> {
    private static final int MAX_SHOWN = 5;
    private HomeActivity homeActivity;
    private List<GetMyFriendListResponse.Datum> friends;
    private MyProfileFragment myProfileFragment;
    private UserProfileFragment userProfileFragment;

    public UserOverlappingImagesListAdapter(HomeActivity homeActivity, List<GetMyFriendListResponse.Datum> friends, MyProfileFragment myProfileFragment) {
        this.homeActivity = homeActivity;
        this.friends = friends;
        this.myProfileFragment = myProfileFragment;
    }

    public UserOverlappingImagesListAdapter(HomeActivity homeActivity, List<GetMyFriendListResponse.Datum> friends, UserProfileFragment userProfileFragment) {
        this.homeActivity = homeActivity;
        this.friends = friends;
        this.userProfileFragment = userProfileFragment;
    }

    /**
     * The number of picture tiles: the friend count capped at MAX_SHOWN. For example, 3 friends
     * gives 3, and 8 friends gives 5.
     */
    private int shown() {
        return Math.min(friends.size(), MAX_SHOWN);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overlap_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions below shown() are pictures. Anything at or after it is one of the text tiles.
        if (position < shown()) {
            // There is only one view type, so a holder is recycled between pictures and text
            // tiles. moreTv's visibility therefore has to be set on every bind.
            holder.moreTv.setVisibility(View.GONE);
            homeActivity.loadUserImageFromServer(friends.get(position).profilePicture, holder.userImg);
        } else {
            holder.moreTv.setVisibility(View.VISIBLE);
            // With 8 friends, position 5 is the count tile showing "+3" (8 - 5). On my own
            // profile, position 6 is then the plain "+" tile.
            holder.moreTv.setText(isMoreTile(position) ? "+" + (friends.size() - MAX_SHOWN) : "+");
        }
    }

    private boolean isMoreTile(int position) {
        // True only for the slot right after the pictures, and only when the friends overflow
        // MAX_SHOWN. With 5 or fewer friends there is no count tile, so position shown() is the
        // "+" tile instead.
        return position == shown() && friends.size() > MAX_SHOWN;
    }

    @Override
    public int getItemCount() {
        // For example, 8 friends on my profile gives 5 + 1 + 1 = 7 items. 3 friends on another
        // user's profile gives 3 + 0 + 0 = 3. No friends on my profile gives just the "+" tile.
        return shown() + (friends.size() > MAX_SHOWN ? 1 : 0) + (myProfileFragment != null ? 1 : 0);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView userImg;
        TextView moreTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.userImg);
            moreTv = itemView.findViewById(R.id.moreTv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time and sorted with the same tests that binding uses.
                    int position = getAdapterPosition();
                    if (position < shown()) {
                        if (myProfileFragment != null) {
                            myProfileFragment.userImageClick(position);
                        } else {
                            userProfileFragment.userFriendsClick(position);
                        }
                    } else if (isMoreTile(position)) {
                        if (myProfileFragment != null) {
                            myProfileFragment.moreUsersClick(position);
                        } else {
                            userProfileFragment.moreUsersClick(position);
                        }
                    } else {
                        // Reached only by the last "+" tile. That tile exists only when
                        // myProfileFragment was supplied, so the field is non-null here.
                        myProfileFragment.moveToContacts();
                    }
                }
            });
        }
    }
}
