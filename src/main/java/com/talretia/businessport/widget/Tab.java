package com.talretia.businessport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A tab for TabContainer. It inflates getLayoutID() into itself and then calls setUpView.
 */
public abstract class Tab extends RelativeLayout {

    public Tab(Context context) {
        super(context);
        init();
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), getLayoutID(), this);
        setUpView();
    }

    protected abstract void setUpView();

    public abstract int getLayoutID();

    public abstract void onSelectchange(boolean isSelect);
}
