/*
 * Fills a grid with HistoryBean entries of recently chosen cities, showing each entry's area_name.
 * Each cell is built through CityGVAdapter.createCell, so history cells and hot-city cells look
 * alike.
 */
package com.talretia.businessport.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretia.businessport.net.resmodel.HistoryBean;

/**
 * Grid of the recently chosen cities; each cell shows the city's name.
 */
public class CityHisAdapter extends CustomAdapter<HistoryBean> {
    private Context context;

    public CityHisAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the context given at construction, not the parent's.
        return new CustomViewHolder(CityGVAdapter.createCell(context));
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getArea_name());
    }
}
