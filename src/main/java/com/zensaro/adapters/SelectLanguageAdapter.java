/*
 * Shows the languages to pick from, one row each. A row's check mark follows the item's isSelected
 * flag. Selection is not changed here: a tap only reports the position to the fragment. The
 * fragment must update the flags and notify the adapter before the mark moves.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.PojoResponse.GetLanguagesList;
import com.zensaro.R;
import com.zensaro.fragments.loginSection.SelectLanguageFragment;

import java.util.List;

/**
 * One row a language: its name, and a mark on the selected one. A tap selects the row.
 */
public class SelectLanguageAdapter extends RecyclerView.Adapter<SelectLanguageAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list, read live. isSelected on each entry is the only selection state the
     * adapter uses.
     */
    private List<GetLanguagesList.Status> languages;
    private SelectLanguageFragment selectLanguageFragment;

    public SelectLanguageAdapter(Context context, List<GetLanguagesList.Status> languages, SelectLanguageFragment selectLanguageFragment) {
        this.context = context;
        this.languages = languages;
        this.selectLanguageFragment = selectLanguageFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.languageNameTv.setText(languages.get(position).name);
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or not
        // a row is marked. Both cases are set explicitly because a recycled holder keeps the
        // previous row's visibility.
        holder.languageSelectedIv.setVisibility(languages.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView languageNameTv;
        ImageView languageSelectedIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            languageNameTv = itemView.findViewById(R.id.languageNameTv);
            languageSelectedIv = itemView.findViewById(R.id.languageSelectedIv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time rather than bind time, so it matches the
                    // current list order.
                    selectLanguageFragment.itemClick(getAdapterPosition());
                }
            });
        }
    }
}
