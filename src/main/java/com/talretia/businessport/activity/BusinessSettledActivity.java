/*
 * Entry screen for merchant sign-up. Its single button opens BusinessRegistrationActivity for a
 * result, and an OK result carrying data closes this screen too, so a completed registration does
 * not come back here. The title back arrow calls the superclass onBackPressed directly.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.common.ui.CustomTitleBar;

public class BusinessSettledActivity extends BaseActivity {


    @BindView(R.id.business_registration)
    Button businessRegistration;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView centerView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        centerView.setText("商户入驻");
        centerView.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(centerView);
        // 3.增加左边的View
        final View leftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(leftView);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The qualified super call skips any onBackPressed defined in this class itself.
                BusinessSettledActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_business_settled);
        // Binding must follow setMyContentView so the button id exists in the inflated layout.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.business_registration)
    public void onViewClicked() {
        Intent intent = new Intent(this, BusinessRegistrationActivity.class);
        // Request code 0 is matched in onActivityResult below.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The check needs RESULT_OK, request 0 and non-null data all together; any other result,
        // such as a plain back press from registration, leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
