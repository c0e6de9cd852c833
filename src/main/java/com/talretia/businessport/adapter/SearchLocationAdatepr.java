/*
 * Lists city search results, one padded TextView row per entry showing its area name. The
 * constructor loads the first list without notifying. updateListView replaces the list and
 * notifies so that the view redraws.
 */
package com.talretia.businessport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talretia.businessport.net.resmodel.CityBean;

import java.util.List;

/**
 * The city search results; each row shows the city's name.
 */
public class SearchLocationAdatepr extends CustomAdapter<CityBean.DataBean.CityListBean.ListBean> {
    private Context context;

    public SearchLocationAdatepr(Context context, List<CityBean.DataBean.CityListBean.ListBean> list) {
        this.context = context;
        // No notify is needed here, because a new adapter is not yet attached to any view.
        setData(list);
    }

    public void updateListView(List<CityBean.DataBean.CityListBean.ListBean> list) {
        setData(list);
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // Converts 12 dp to pixels and cuts the result to an int: at density 3.0 this gives 36 px
        // on every side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getAreaName());
    }
}
