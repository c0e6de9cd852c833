/*
 * A Tab subclass that shows a name and a count, both colored persian_green when selected and gray
 * otherwise. It gives its layout through getLayoutID and looks up its two TextViews in setUpView.
 * setUpView must run before setName, setCount or setSelected touch those views.
 */
package com.talretia.businessport.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talretia.businessport.R;
import com.talretia.businessport.widget.Tab;

public class PingJiaTab extends Tab {
    private TextView tabTv, count;

    public PingJiaTab(Context context) {
        super(context);
    }

    public PingJiaTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PingJiaTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setUpView() {
        // Both views come from layout_ping_jia_tab. They stay null until this runs.
        tabTv = findViewById(R.id.tab_tv);
        count = findViewById(R.id.count);
    }

    /**
     * Returns this so calls chain, for example setName(name).setCount(count).
     */
    public PingJiaTab setName(String name) {
        tabTv.setText(name);
        return this;
    }

    public PingJiaTab setCount(String c) {
        count.setText(c);
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_ping_jia_tab;
    }

    @Override
    public void onSelectchange(boolean isSelect) {
        setSelected(isSelect);
    }

    @Override
    public void setSelected(boolean isSelect) {
        // Calls super first to keep the view's own selected state, then recolors both texts the
        // same way.
        super.setSelected(isSelect);
        if (isSelect) {
            tabTv.setTextColor(getResources().getColor(R.color.persian_green));
            count.setTextColor(getResources().getColor(R.color.persian_green));
        } else {
            tabTv.setTextColor(getResources().getColor(R.color.gray));
            count.setTextColor(getResources().getColor(R.color.gray));
        }
    }
}
