/*
 * Lists library folders by title. Tapping a row sends the row's position and that folder's id to
 * MyLibraryFragment. The id is read from the backing list at tap time, so the click follows the
 * list as it is then.
 */
package com.zensaro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.navigationSection.MyLibraryFragment;
import com.zensaro.models.MyLibraryResponse;

import java.util.List;

public class LibraryFoldersAdapter extends RecyclerView.Adapter<LibraryFoldersAdapter.MyViewHolder> {
    private HomeActivity homeActivity;
    private List<MyLibraryResponse.Datum> data;
    private MyLibraryFragment myLibraryFragment;

    public LibraryFoldersAdapter(HomeActivity homeActivity, MyLibraryFragment myLibraryFragment, List<MyLibraryResponse.Datum> data) {
        this.homeActivity = homeActivity;
        this.data = data;
        this.myLibraryFragment = myLibraryFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated with its parent for layout params, but not attached to it;
        // RecyclerView adds it itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folders, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.folderNameTv.setText(data.get(position).title);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView folderNameTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            folderNameTv = itemView.findViewById(R.id.folderNameTv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row being updated or removed has no position.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Position and id come from the same getAdapterPosition() call site after
                        // the NO_POSITION check. For example, tapping the third row sends 2 and
                        // data.get(2).id.
                        myLibraryFragment.itemClick(getAdapterPosition(), data.get(getAdapterPosition()).id);
                    }
                }
            });
        }
    }
}
