/*
 * Feeds a RecyclerView of cards, each with a name and a picture, from one of two lists: companies
 * when built with a CompanysWebsitesFragment, or websites when built with a
 * SubBranchesOfCompanyFragment. The constructor used fixes the mode. The click handler,
 * onBindViewHolder and getItemCount all test whether companysWebsitesFragment is non-null to pick
 * the list. A tapped card hands its adapter position back to the owning fragment's itemClick, so
 * the fragment looks up the item in its own list.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetCompanyListResponse;
import com.zensaro.PojoResponse.GetCompanyWebsiteResponse;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.fragments.navigationSection.CompanysWebsitesFragment;
import com.zensaro.fragments.navigationSection.SubBranchesOfCompanyFragment;

import java.util.List;

public class CompanysWebsiteAdapter extends RecyclerView.Adapter<CompanysWebsiteAdapter.MyViewHolder> {

    private String names[];
    private Context context;
    private List<GetCompanyListResponse.Company> getCompanyList;
    private List<GetCompanyWebsiteResponse.Website> getWebsiteList;
    /**
     * Non-null only after the company constructor, and this test alone selects the mode
     * everywhere, so the other mode's list and fragment fields stay null.
     */
    private CompanysWebsitesFragment companysWebsitesFragment;
    private SubBranchesOfCompanyFragment subBranchesOfCompanyFragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView companyNameTv;
        ImageView companyCoverPhotoIv;

        public MyViewHolder(View itemView) {
            super(itemView);

            companyNameTv = itemView.findViewById(R.id.companyNameTv);
            companyCoverPhotoIv = itemView.findViewById(R.id.companyCoverPhotoIv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the card is tapped rather than captured at bind
                    // time, so a recycled holder reports the row it shows now.
                    if (companysWebsitesFragment != null) {
                        companysWebsitesFragment.itemClick(getAdapterPosition());
                    } else {
                        subBranchesOfCompanyFragment.itemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public CompanysWebsiteAdapter(Context context, List<GetCompanyListResponse.Company> getCompanyLists, CompanysWebsitesFragment companysWebsitesFragment) {
        this.context = context;
        this.getCompanyList = getCompanyLists;
        this.companysWebsitesFragment = companysWebsitesFragment;
    }

    public CompanysWebsiteAdapter(Context context, List<GetCompanyWebsiteResponse.Website> getWebsiteList, SubBranchesOfCompanyFragment subBranchesOfCompanyFragment) {
        this.context = context;
        this.getWebsiteList = getWebsiteList;
        this.subBranchesOfCompanyFragment = subBranchesOfCompanyFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_website, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (companysWebsitesFragment != null) {
            // The context is cast to BaseActivity to reach its image loader, so the adapter must
            // be built with a BaseActivity context or binding fails with a ClassCastException.
            holder.companyNameTv.setText(getCompanyList.get(position).name);
            ((BaseActivity) context).loadPicasso(getCompanyList.get(position).profilePicture, holder.companyCoverPhotoIv);
        } else {
            holder.companyNameTv.setText(getWebsiteList.get(position).title);
            ((BaseActivity) context).loadPicasso(getWebsiteList.get(position).image, holder.companyCoverPhotoIv);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list the bind step reads, so every bound position is a valid index in
        // the active list.
        if (companysWebsitesFragment != null) {
            return getCompanyList.size();
        } else {
            return getWebsiteList.size();
        }
    }
}
