/*
 * Refund-request screen for a custom order. initTitle builds a title bar with a centred title and
 * a back button. initView sets the layout and caches five text views. Nothing in this class writes
 * data into those views.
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

public class CustomOrderRefundActivity extends BaseActivity {
    private TextView shopName;
    private TextView time;
    private TextView numOfPerson;
    private TextView priceOfDinner;
    private TextView typeOfDinner;

    /**
     * Adds nothing beyond BaseActivity's onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Inflated with a null parent, so the view is not attached until the title bar receives
        // it.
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
                CustomOrderRefundActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The lookups below search this layout, so it has to be set before them.
        setMyContentView(R.layout.activity_custom_order_refund);
        shopName = findViewById(R.id.shop_name);
        time = findViewById(R.id.time);
        numOfPerson = findViewById(R.id.num_of_person);
        priceOfDinner = findViewById(R.id.price_of_dinner);
        typeOfDinner = findViewById(R.id.type_of_dinner);
    }
}
