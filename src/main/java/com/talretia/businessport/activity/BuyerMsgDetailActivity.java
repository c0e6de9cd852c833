/*
 * Shows one message taken from the starting intent's msg extra. A reply action in the title bar
 * opens ReplyBuyerActivity, passing on the id extra from the same intent. Both extras are read in
 * initView and kept in fields, and the reply click reads the id field when it is tapped.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.common.ui.CustomTitleBar;

public class BuyerMsgDetailActivity extends BaseActivity {


    String msg;
    String id;
    private TextView content;

    /**
     * The platform calls this two-argument overload only for activities set to persist across
     * reboots, and it adds nothing beyond the superclass call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

        TextView centerView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        centerView.setText("消息详情");
        centerView.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(centerView);

        // 增加右边的View
        LayoutInflater inflater = getLayoutInflater();
        // from is a static method, so the inflater fetched above serves only as the receiver; the
        // view is inflated against this activity.
        TextView rightTextView = (TextView) inflater.from(this).inflate(R.layout.title_rl_textview, null);
        rightTextView.setText("回复");
        rightTextView.setTextColor(getResources().getColor(R.color.white));
        titleBar.setRightView(rightTextView);

        final View leftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(leftView);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                BuyerMsgDetailActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(BuyerMsgDetailActivity.this, ReplyBuyerActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_buyer_msg_detail);
        // A missing msg extra gives null, which setText shows as empty text.
        msg = getIntent().getStringExtra("msg");
        id = getIntent().getStringExtra("id");
        // The lookup comes after setMyContentView so the id resolves in the message layout.
        content = (TextView) findViewById(R.id.content);
        content.setText(msg);
    }
}
