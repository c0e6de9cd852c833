/*
 * An activity that only sets its content layout and adds nothing to the title bar or to its base
 * class's behaviour.
 */
package com.talretia.businessport.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.common.ui.CustomTitleBar;

public class OrderNoInputSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Left empty, so this activity puts no views or listeners on the title bar.
     */
    @Override
    protected void initTitle(CustomTitleBar titleBar) {

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_order_no_input_select);
    }
}
