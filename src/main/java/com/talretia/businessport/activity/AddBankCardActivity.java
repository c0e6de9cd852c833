/*
 * First step of adding a bank card, where the user enters the card number. The number is trimmed
 * and must not be empty. It is then posted with the session id to NetApi.check_bank_card. On
 * status 1 the whole parsed CardInfo is passed under the extra "CardInfo" to AddBankCard2Activity.
 * This screen stays open here and is closed by that step once the card has been added. Any other
 * status shows the server's description in a dialog.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.CardInfo;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
    private EditText bankCardEt;
    private ImageView clearBtn;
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
                AddBankCardActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_add_bank_card);
        bankCardEt = (EditText) findViewById(R.id.bank_card_et);
        clearBtn = (ImageView) findViewById(R.id.clear_btn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear icon empties the card number field.
                bankCardEt.setText("");
            }
        });
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == next.getId()) {
            // Surrounding spaces are trimmed, so input made only of spaces counts as empty and no
            // request is sent.
            String bankno = bankCardEt.getText().toString().trim();
            if (TextUtils.isEmpty(bankno)) {
                showToast("请输入银行卡");
                return;
            } else {
                checkBankCard(bankno);
            }
        }
    }

    private void checkBankCard(String bankno) {
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("card_no", bankno);
        // Task id 1 and an empty tag are passed back to the callbacks unchanged.
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.check_bank_card, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                CardInfo cardInfo = gson.fromJson(rawRes, CardInfo.class);
                if (cardInfo.getStatus() == 1) {
                    Intent intent = new Intent(AddBankCardActivity.this, AddBankCard2Activity.class);
                    // The key "CardInfo" must match the key AddBankCard2Activity reads. CardInfo
                    // travels as a Serializable extra.
                    intent.putExtra("CardInfo", cardInfo);
                    startActivity(intent);

                } else {
                    // A rejected card keeps the user on this screen with the server's description
                    // in a dialog.
                    showTipDialog(cardInfo.getDesc(), -1);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // A failed task only shows a generic toast, and the typed number is kept.
                AddBankCardActivity.this.showToast("失败");
            }
        }));
    }
}
