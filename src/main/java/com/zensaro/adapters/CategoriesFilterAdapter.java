/*
 * Shows category names with a tick image on the selected ones, and reports row taps to
 * FilterCategoriesFragment.itemClick by adapter position. The selected state lives in each
 * CategoriesModel, and this adapter only reads it. A tap changes nothing here; the tick moves only
 * after the models change and the rows are bound again.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.R;
import com.zensaro.fragments.FilterCategoriesFragment;
import com.zensaro.models.CategoriesModel;

import java.util.List;

public class CategoriesFilterAdapter extends RecyclerView.Adapter<CategoriesFilterAdapter.MyViewHolder> {

    List<CategoriesModel> categoriesModels;
    Context context;
    FilterCategoriesFragment filterCategoriesFragment;

    public CategoriesFilterAdapter(List<CategoriesModel> categoriesModels, Context context, FilterCategoriesFragment filterCategoriesFragment) {
        this.categoriesModels = categoriesModels;
        this.context = context;
        this.filterCategoriesFragment = filterCategoriesFragment;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_category, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {

        myViewHolder.categoriesNameTv.setText(categoriesModels.get(i).getName());
        // Visibility is set both ways, so a recycled row never keeps an old tick.
        if (categoriesModels.get(i).isSelected()) {
            myViewHolder.categorySelectedIv.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.categorySelectedIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categoriesModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoriesNameTv;
        ImageView categorySelectedIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            categoriesNameTv = itemView.findViewById(R.id.categoryNameTv);
            categorySelectedIv = itemView.findViewById(R.id.categorySelectedIv);
            // The whole row is the tap target, and the position is read when the tap happens, not
            // when the holder is built.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterCategoriesFragment.itemClick(getAdapterPosition());
                }
            });
        }
    }
}
