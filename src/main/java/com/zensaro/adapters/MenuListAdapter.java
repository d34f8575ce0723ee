/*
 * Feeds the side menu from a fixed Menu_Model array. It reuses convertView and keeps a holder in
 * the view's tag, so views are looked up only once. Rows whose model is selected get the selector
 * background. Each tap is sent to HomeActivity.menuItemClick with the row's index.
 */
package com.zensaro.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.models.Menu_Model;

public class MenuListAdapter extends ArrayAdapter<Menu_Model> {

    Context context;

    LayoutInflater inflater = null;
    Menu_Model[] data = null;
    private int lastPosition = -1;

    HomeActivity homeActivity;


    public MenuListAdapter(Activity context, int layoutResourceId, Menu_Model[] data, HomeActivity homeActivity) {

        super(context, layoutResourceId, data);


        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.homeActivity = homeActivity;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View v = convertView;
        MyViewHolder mViewHolder = null;

        // The array is indexed directly by position, so the position must be within data's length.
        final Menu_Model model = data[position];
        if (v == null) {
            // Passing null as the parent means the row's root layout params from the XML are not
            // applied.
            v = inflater.inflate(R.layout.residemenu_item, null);
            mViewHolder = new MyViewHolder(v);
            v.setTag(mViewHolder);

        } else {
            mViewHolder = (MyViewHolder) v.getTag();
        }

        mViewHolder.txt_title.setText(model.getMenuname());

        lastPosition = position;


        // Both branches set the background, so a recycled view never keeps the highlight from
        // another item.
        if (model.isSelected()) {

            mViewHolder.itemLay.setBackground(context.getResources().getDrawable(R.drawable.list_selector_bg));
        } else {
            mViewHolder.itemLay.setBackground(null);
        }

        // A new listener is attached on every call, so a recycled view reports the position it is
        // showing now, not the one it was first built for.
        mViewHolder.itemLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                homeActivity.menuItemClick(position);
            }
        });



        return v;


    }


    /**
     * Caches the title text and the clickable row layout from residemenu_item. Only these two
     * fields are looked up.
     */
    private class MyViewHolder {

        ImageView img_icon;
        TextView txt_title;

        TextView txt_count;
        LinearLayout itemLay;

        public MyViewHolder(View item) {

            txt_title = item.findViewById(R.id.tv_title);
            itemLay = item.findViewById(R.id.menuItemLay);

        }

    }

}
