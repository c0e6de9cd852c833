// Stand-in for the swipe list adapter base (com.daimajia.swipe.adapters.BaseSwipeAdapter): builds each row once
// through generateView and binds it through fillValues. Rows are plain layouts that never slide open, so the
// delete action in the row stays visible and there is no row to close.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    /** The id of the row's swipe container in the row layout; unused, as rows do not slide. */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        }
        fillValues(position, view);
        return view;
    }

    public void closeItem(int position) {
    }
}
