/*
 * Second step of adding a bank card. It receives the CardInfo that the card-number step put under
 * the extra "CardInfo", shows the card's class tip and type, and asks for a phone number, an ID
 * number and a name. On next, the fields are checked in that order, and the first empty one stops
 * the flow with a toast. Once all are filled, addBankCard posts them as JSON together with the
 * stored card_no, the session id and the shop id to NetApi.add_bank_card. On status 1 it closes
 * the card-number screen, opens the third step and finishes itself; any other status shows the
 * server's description.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.BaseRes;
import com.talretia.businessport.net.resmodel.CardInfo;
import com.common.base.BaseActivityManager;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 添加银行卡页面  填写信息
 */

public class AddBankCard2Activity extends BaseActivity implements View.OnClickListener {

    private TextView bankCardInfo;
    private EditText nameTv;
    private EditText zhengJianTv;
    private EditText phoneNum;
    private Button next;
    /**
     * Set from the received CardInfo in initView and sent with the add request.
     */
    String card_no;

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
                AddBankCard2Activity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_add_bank_card2);
        CardInfo cardInfo;
        Intent intent = getIntent();
        // The launching screen must supply a CardInfo under the key "CardInfo". Without it,
        // getSerializableExtra returns null and the next line throws.
        cardInfo = (CardInfo) intent.getSerializableExtra("CardInfo");
        CardInfo.CardInfoBean cardinfo = cardInfo.getCardInfo();


        bankCardInfo = (TextView) findViewById(R.id.bank_card_info);
        nameTv = (EditText) findViewById(R.id.name_tv);
        zhengJianTv = (EditText) findViewById(R.id.zheng_jian_tv);
        phoneNum = (EditText) findViewById(R.id.phone_num);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);

        card_no = cardinfo.getCard_no();
        // The card class tip and card type are joined with spaces for display. The card number
        // itself is kept only in card_no.
        bankCardInfo.setText(cardinfo.getCard_class_tip()+"   "+cardinfo.getCard_type());

    }

    @Override
    public void onClick(View view) {
        // Only the next button is registered with this listener. The three checks run in order,
        // and the first empty field shows its own toast and returns before any request is made.
        if (view.getId() == next.getId()){
            String phone = phoneNum.getText().toString();
            if (TextUtils.isEmpty(phone)){
                showToast("请输入手机号");
                return;
            }
            String userno = zhengJianTv.getText().toString();
            if (TextUtils.isEmpty(userno)){
                showToast("请输入身份证证件号");
                return;
            }
            String name = nameTv.getText().toString();
            if (TextUtils.isEmpty(name)){
                showToast("请输入您的名字");
                return;
            }
            addBankCard(phone,userno,name);
        }
    }

    private void addBankCard(String phone, String userno, String name) {
        // Each entered value goes into its own property of a JSON body, which is sent as a string.
        JsonObject jo = new JsonObject();
        jo.addProperty("card_no",card_no);
        jo.addProperty("phone",phone);
        jo.addProperty("user_name",name);//userName
        jo.addProperty("user_no",userno);//身份证号
        // The session id and shop id come from the logged-in user held by app.
        jo.addProperty("sessionid",app.user.getSessionId());
        jo.addProperty("shop_id",app.user.getShopId());

        // Task id 1 and an empty tag are handed back to the callbacks as taskId and taskTag.
        doHttpRequest(new SafeNetWorkTask(1,"",NetApi.add_bank_card, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                BaseRes baseRes = gson.fromJson(rawRes,BaseRes.class);
                if (baseRes.getStatus() == 1) {
                    //关闭activity
                    BaseActivityManager.getInstance().finishActivity(AddBankCardActivity.class);
                    startActivity(new Intent(AddBankCard2Activity.this, AddBankCard3Activity.class));
                    AddBankCard2Activity.this.finish();
                } else {
                    // Failures reported by the server leave the user on this form with the
                    // server's description in a dialog.
                    showTipDialog(baseRes.getDesc(), -1);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // A failed task only shows a generic toast, and the entered fields are kept.
                AddBankCard2Activity.this.showToast("失败");
            }
        }));
    }
}
