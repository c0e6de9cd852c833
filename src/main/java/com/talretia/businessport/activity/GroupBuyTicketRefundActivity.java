/*
 * Sets up a refund-application screen. initTitle puts a title and a back button on a persian_green
 * bar, and initView inflates the refund layout and binds four order text views. No request is
 * made, and nothing is written into the bound views here.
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

public class GroupBuyTicketRefundActivity extends BaseActivity{
    private TextView orderNo;
    private TextView shopName;
    private TextView userName;
    private TextView phone;

    /**
     * Only delegates to the superclass; the title and content come from the initTitle and initView
     * hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("退款申请");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The qualified super call makes the back button run BaseActivity's onBackPressed.
                GroupBuyTicketRefundActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
            }
        });

        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The layout must be set before the findViewById calls below, or each lookup would return
        // null.
        setMyContentView(R.layout.activity_group_buy_ticket_refund);
        orderNo = (TextView) findViewById(R.id.order_no);
        shopName = (TextView) findViewById(R.id.shop_name);
        userName = (TextView) findViewById(R.id.user_name);
        phone = (TextView) findViewById(R.id.phone);

    }
}
