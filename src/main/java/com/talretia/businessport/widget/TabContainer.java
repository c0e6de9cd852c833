package com.talretia.businessport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of tabs. A tapped tab becomes the selected one and the listener is told its
 * position.
 */
public class TabContainer extends LinearLayout {
    private OnTabClickListener onTabClickListener;

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Tabs added this way share the row's width equally.
     */
    public void addTab(Tab tab) {
        addTab(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void addTab(Tab tab, int widthPx) {
        addTab(tab, new LayoutParams(widthPx, LayoutParams.MATCH_PARENT));
    }

    private void addTab(final Tab tab, LayoutParams lp) {
        addView(tab, lp);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
    }

    private void selectTab(Tab tab) {
        for (int i = 0; i < getChildCount(); i++) {
            ((Tab) getChildAt(i)).onSelectchange(getChildAt(i) == tab);
        }
        onTabClickListener.clickTab(indexOfChild(tab));
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void clickTab(int position);
    }
}
