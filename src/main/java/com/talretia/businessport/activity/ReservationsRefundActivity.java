/*
 * Shows the refund application screen. initTitle puts a 退款申请 caption and a back button on a green
 * title bar, and initView sets the content layout and then looks up the shop, date, place,
 * customer and phone text views.
 */
package com.talretia.businessport.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.common.ui.CustomTitleBar;

public class ReservationsRefundActivity extends BaseActivity {

    private TextView shopName,date,place,userName,phone;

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
            public void onLeftClick(View v) {
                // Calls the superclass's onBackPressed directly, so an override in this activity
                // would not run from the title button.
                ReservationsRefundActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // Must run before the lookups below so that the ids are found in this layout.
        setMyContentView(R.layout.activity_reservations_refund);

        shopName=(TextView)findViewById(R.id.shop_name);
        date=(TextView)findViewById(R.id.date);
        place=(TextView)findViewById(R.id.place);
        userName=(TextView)findViewById(R.id.user_name);
        phone=(TextView)findViewById(R.id.phone);
    }
}
