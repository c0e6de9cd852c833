/*
 * Refund-request screen for a group-buy order. initTitle builds a title bar with a centred title
 * and a back button. initView sets the layout and caches six text views. Nothing in this class
 * fills those views or sends a request.
 */
package com.talretia.businessport.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.common.ui.CustomTitleBar;

public class GroupBuyOrderRefundActivity extends BaseActivity {

    private TextView orderNo;
    private TextView shopName;
    private TextView shopName2;
    private TextView groupBuyTitle;
    private TextView name;
    private TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond BaseActivity's onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Inflated with no parent, so the view is not attached until the title bar takes it.
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("退款申请");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(view);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The qualified super call reaches BaseActivity's onBackPressed from inside the
                // anonymous listener.
                GroupBuyOrderRefundActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // Sets the layout before the lookups below, which search it for each id.
        setMyContentView(R.layout.activity_group_buy_order_refund);
        orderNo = (TextView) findViewById(R.id.order_no);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopName2 = (TextView) findViewById(R.id.shop_name2);
        groupBuyTitle = (TextView) findViewById(R.id.group_buy_title);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
    }
}
