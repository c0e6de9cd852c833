/*
 * Shows the current withdrawal's settlement figures and a three-step progress indicator, and lets
 * the shop confirm the settlement at the middle step. initView binds the views and calls
 * getWithdrawState. That method fills the amount fields and maps account_status 1, 2 or 3 onto
 * setStatus and the confirm button. Only status 2 makes the button visible. Pressing it calls
 * okToFinish, which sends the account number currently shown in danHao, and on success reloads the
 * state. The danHao text is the only link between the two requests, so confirming depends on a
 * state load having filled it first.
 */
package com.talretia.businessport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.BaseRes;
import com.talretia.businessport.net.resmodel.WithdrawState;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class TiXianStatusActivity extends BaseActivity implements View.OnClickListener {
    private TextView danHao;
    private TextView detail;
    private TextView dingDanJinE;
    private TextView yongJing;
    private TextView tuiDan;
    private TextView chuXiao;
    private TextView shouXuFei;
    private TextView benQiJieSuan;
    private TextView statusTv1;
    private TextView statusTv2;
    private TextView statusTv3;
    private ImageView statusIv1;
    private View statusV1;
    private ImageView statusIv2;
    private View statusV2;
    private ImageView statusIv3;
    private Button okBtn;
    /**
     * Holds the last parsed account status. It stays 0 when the server sends an empty value, and
     * it is only written and read inside the load callback.
     */
    int account_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_c_textview, null);
        title.setText("申请状态");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                TiXianStatusActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_ti_xian_status);
        danHao = (TextView) findViewById(R.id.dan_hao);
        detail = (TextView) findViewById(R.id.detail);
        dingDanJinE = (TextView) findViewById(R.id.ding_dan_jin_e);
        yongJing = (TextView) findViewById(R.id.yong_jing);
        tuiDan = (TextView) findViewById(R.id.tui_dan);
        chuXiao = (TextView) findViewById(R.id.chu_xiao);
        shouXuFei = (TextView) findViewById(R.id.shou_xu_fei);
        benQiJieSuan = (TextView) findViewById(R.id.ben_qi_jie_suan);
        statusTv1 = (TextView) findViewById(R.id.status_tv1);
        statusTv2 = (TextView) findViewById(R.id.status_tv2);
        statusTv3 = (TextView) findViewById(R.id.status_tv3);
        statusIv1 = (ImageView) findViewById(R.id.status_iv1);
        statusV1 = findViewById(R.id.status_v1);
        statusIv2 = (ImageView) findViewById(R.id.status_iv2);
        statusV2 = findViewById(R.id.status_v2);
        statusIv3 = (ImageView) findViewById(R.id.status_iv3);
        okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        getWithdrawState();
    }

    /**
     * Status n colours steps 1 to n and the connectors before them persian_green with big_dot_e,
     * and greys the rest with silver and big_dot_d. For example, status 2 gives steps 1 and 2
     * green, connector 1 green and connector 2 silver. Any other value leaves the views exactly as
     * they were.
     */
    private void setStatus(int status) {
        if (status == 1) {
            statusTv1.setTextColor(getResources().getColor(R.color.persian_green));
            statusIv1.setImageResource(R.mipmap.big_dot_e);
            statusV1.setBackgroundColor(getResources().getColor(R.color.silver));
            statusTv2.setTextColor(getResources().getColor(R.color.silver));
            statusIv2.setImageResource(R.mipmap.big_dot_d);
            statusV2.setBackgroundColor(getResources().getColor(R.color.silver));
            statusTv3.setTextColor(getResources().getColor(R.color.silver));
            statusIv3.setImageResource(R.mipmap.big_dot_d);
        } else if (status == 2) {

            statusTv1.setTextColor(getResources().getColor(R.color.persian_green));
            statusIv1.setImageResource(R.mipmap.big_dot_e);
            // Connector 1 turns green only once step 2 is reached; at status 1 it stays silver.
            statusV1.setBackgroundColor(getResources().getColor(R.color.persian_green));
            statusTv2.setTextColor(getResources().getColor(R.color.persian_green));
            statusIv2.setImageResource(R.mipmap.big_dot_e);
            statusV2.setBackgroundColor(getResources().getColor(R.color.silver));
            statusTv3.setTextColor(getResources().getColor(R.color.silver));
            statusIv3.setImageResource(R.mipmap.big_dot_d);
        } else if (status == 3) {

            statusTv1.setTextColor(getResources().getColor(R.color.persian_green));
            statusIv1.setImageResource(R.mipmap.big_dot_e);
            statusV1.setBackgroundColor(getResources().getColor(R.color.persian_green));
            statusTv2.setTextColor(getResources().getColor(R.color.persian_green));
            statusIv2.setImageResource(R.mipmap.big_dot_e);
            // Status 3 is the only case in which the second connector and the third step turn
            // green.
            statusV2.setBackgroundColor(getResources().getColor(R.color.persian_green));
            statusTv3.setTextColor(getResources().getColor(R.color.persian_green));
            statusIv3.setImageResource(R.mipmap.big_dot_e);
        }
    }

    @Override
    public void onClick(View v) {
        // okBtn is the only view that registers this listener.
        if (v.getId() == okBtn.getId()) {
            okToFinish();
        }
    }

    //获取提现状态，按状态1、2、3刷新进度显示
    private void getWithdrawState() {
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("shop_id", app.user.getShopId());
        // Posts the session and shop ids to NetApi.withdraw_stat; the reply carries one rows
        // object with the figures and the status.
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.withdraw_stat, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                WithdrawState withdrawState = gson.fromJson(rawRes, WithdrawState.class);
                // Unlike BaseRes, this response's status is compared as the string "1".
                if (withdrawState.getStatus().equals("1")) {
                    // Every figure is shown as the raw string from the server; nothing is
                    // calculated on the client.
                    danHao.setText(withdrawState.getRows().getAccount_no());
                    detail.setText(withdrawState.getRows().getStart_end_date());
                    dingDanJinE.setText(withdrawState.getRows().getSum_money());
                    yongJing.setText(withdrawState.getRows().getCommission());
                    tuiDan.setText(withdrawState.getRows().getRefund_money());
                    chuXiao.setText(withdrawState.getRows().getSalemoney());
                    shouXuFei.setText(withdrawState.getRows().getHandling_fee());
                    benQiJieSuan.setText(withdrawState.getRows().getActual_income());
                    String account_status = withdrawState.getRows().getAccount_status();//账户提现状态
                    // An empty status skips parsing and leaves both the indicator and okBtn in
                    // their previous state.
                    if (!TextUtils.isEmpty(account_status)) {
                        // parseInt expects a plain integer string such as "2"; only the values 1,
                        // 2 and 3 change the display.
                        TiXianStatusActivity.this.account_status = Integer.parseInt(account_status);
                        if (TiXianStatusActivity.this.account_status == 1) {
                            setStatus(1);
                            // Steps 1 and 3 hide the button because only step 2 accepts a
                            // confirmation.
                            okBtn.setVisibility(View.GONE);

                        } else if (TiXianStatusActivity.this.account_status == 2) {
                            setStatus(2);
                            okBtn.setVisibility(View.VISIBLE);
                            // The button is enabled again in case an earlier state left it
                            // disabled.
                            okBtn.setEnabled(true);
                        } else if (TiXianStatusActivity.this.account_status == 3) {
                            setStatus(3);
                            okBtn.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // A non-"1" status shows the server's desc text and leaves the fields
                    // unchanged.
                    showTipDialog(withdrawState.getDesc(),-1);

                }

            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // A transport failure only shows a toast; the previous figures stay on screen.
                showToast("失败");
            }
        }));
    }

    private void okToFinish() {
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        // account_no is read from danHao's text, which getWithdrawState set from the same load
        // that made this button visible.
        jo.addProperty("account_no", danHao.getText().toString());
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.ok_to_withdraw, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                BaseRes baseRes = gson.fromJson(rawRes, BaseRes.class);
                if (baseRes.getStatus() == 1) {
                    showToast("结算成功");
                    // The state is reloaded so that the figures and indicator reflect the
                    // confirmed settlement.
                    getWithdrawState();
                    // The button is hidden right away so the same settlement is not confirmed
                    // twice while the reload is pending.
                    okBtn.setVisibility(View.GONE);
                } else {
                    // On a non-success status the button stays visible, so the user can try again.
                    showTipDialog(baseRes.getDesc(),-1);

                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }


}
