/*
 * Lets a shop user check an order either by scanning a code or by typing it. Tapping the scan row
 * opens CaptureActivity for a result, and tapping the input row opens CodeInputActivity without
 * waiting for one. A successful scan hands its text to doSubmitOrderId. That method adds the
 * shopId saved in default shared preferences, signs the parameters and GETs the order info. On
 * reply code 0 it opens ScanOrderNoResultActivity with the parsed bean; otherwise it shows the
 * server message. The progress dialog is closed in onAfter, which covers both outcomes.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.OrderInfoBean;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ScanOrderNoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout scanCodeRl;
    private RelativeLayout inputCodeRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.title_c_textview, null);
        title.setText("扫描验证");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                ScanOrderNoActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });

        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        this.setMyContentView(R.layout.activity_scan_order_no);
        scanCodeRl = (RelativeLayout) findViewById(R.id.scan_code_rl);
        inputCodeRl = (RelativeLayout) findViewById(R.id.input_code_rl);
        scanCodeRl.setOnClickListener(this);
        inputCodeRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked id with the two rows' ids; a click from any other view does
        // nothing.
        if (v.getId() == scanCodeRl.getId()) {
            Intent intent = new Intent(this, CaptureActivity.class);
            // Request code 0 is never checked in onActivityResult, so any result returned to this
            // activity is treated as a scan.
            startActivityForResult(intent,0);
        } else if (v.getId() == inputCodeRl.getId()) {
            Intent intent = new Intent(this, CodeInputActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans return a code other than RESULT_OK and are ignored. Otherwise data must
        // carry an extras bundle holding a "result" string, which becomes the orderCode.
        if (resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            doSubmitOrderId(result);
        }
    }

    private void doSubmitOrderId(String result) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // getParameters supplies the base map, and the order and shop fields are added on top of
        // it.
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("orderCode", result);
        // Falls back to "0" when no shopId has been saved under that key.
        parmMap.put("shopId", prefs.getString("shopId", "0"));
        // The signature is added last so it is computed over orderCode and shopId too.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        showProcessDialog("正在查询单号...");
        OkGo.get(HttpApi.getOrderInfo)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OrderInfoBean orderInfoBean = new Gson().fromJson(s, OrderInfoBean.class);
                        if (orderInfoBean.getCode() == 0) {
                            Intent intent = new Intent(ScanOrderNoActivity.this, ScanOrderNoResultActivity.class);
                            // The whole parsed bean travels as an Intent extra, so OrderInfoBean
                            // must be Serializable or Parcelable.
                            intent.putExtra("OrderInfoBean", orderInfoBean);
                            startActivity(intent);
                        } else {
                            Toast.makeText(ScanOrderNoActivity.this, orderInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ScanOrderNoActivity.this, "失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissProcessDialog();
                    }
                });
    }
}
