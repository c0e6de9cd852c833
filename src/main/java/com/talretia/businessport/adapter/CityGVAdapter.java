/*
 * Fills a grid with CityBean's hot-city entries, showing each entry's area name in a TextView
 * built in code by createCell. createCell is package-visible so that CityHisAdapter can make the
 * same cells. CustomAdapter calls onCreateViewHolder only when no recycled cell is offered.
 */
package com.talretia.businessport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talretia.businessport.net.resmodel.CityBean;

/**
 * Grid of the hot cities; each cell shows the city's name.
 */
public class CityGVAdapter extends CustomAdapter<CityBean.DataBean.HotListBean> {
    private Context context;

    public CityGVAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(createCell(context));
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getAreaName());
    }

    /**
     * A centred name cell, shared with the history grid.
     */
    static TextView createCell(Context context) {
        TextView tv = new TextView(context);
        // Converts 8 dp to pixels for the current density and cuts the result to an int: at
        // density 1.5 this gives 12 px, and at 2.0 it gives 16 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        // Uses AbsListView params because the cell is placed directly in the grid; the width fills
        // its column.
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return tv;
    }
}
