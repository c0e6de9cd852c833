/*
 * Final step of adding a bank card. Its single button finishes any open BindBankCardActivity
 * through BaseActivityManager, starts a new instance of it, and then finishes this screen.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;

public class AddBankCard3Activity extends BaseActivity implements View.OnClickListener {

    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        //中间标题
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("添加银行卡");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);


        //返回
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                AddBankCard3Activity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_add_bank_card3);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The existing card screen is finished before a new one starts, so the user ends up on a
        // freshly created instance rather than the old one. This listener is only set on the next
        // button, so the clicked view is not checked.
        BaseActivityManager.getInstance().finishActivity(BindBankCardActivity.class);
        startActivity(new Intent(AddBankCard3Activity.this,BindBankCardActivity.class));
        finish();
    }
}
