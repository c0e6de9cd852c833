/*
 * Base adapter for the app's lists and grids, holding the items in its own list. getView asks the
 * subclass for a holder only when the list view offers no recycled view, stores that holder as the
 * view's tag and binds on every call. setData and addData do not notify, so callers must call
 * notifyDataSetChanged afterwards; clearData notifies itself.
 */
package com.talretia.businessport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that creates a row through onCreateViewHolder once, keeps the holder in the row's
 * tag and binds it through onBindViewHolder.
 */
public abstract class CustomAdapter<T> extends BaseAdapter {

    private final List<T> data = new ArrayList<>();

    public abstract CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(CustomViewHolder holder, int position);

    /**
     * Copies the elements, so later changes to the caller's list do not show here; a null list
     * leaves the adapter empty.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public void addData(List<T> list) {
        // Appends without notifying; a null list throws from addAll.
        data.addAll(list);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomViewHolder holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            // This works because every recycled view came from this getView, which stored the
            // holder as its tag.
            holder = (CustomViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    public static class CustomViewHolder {
        public final View itemView;

        public CustomViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
