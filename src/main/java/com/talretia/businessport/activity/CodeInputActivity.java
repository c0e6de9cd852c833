/*
 * Takes an order code typed by the user and looks it up with a signed GET request that also
 * carries the shop id from app. On code 0 it closes ScanOrderNoActivity and opens
 * ScanOrderNoResultActivity with the parsed OrderInfoBean as an extra, then finishes itself. Empty
 * input only shows a toast and sends nothing. A failed request shows a toast and leaves the screen
 * open for another try.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.OrderInfoBean;
import com.talretia.businessport.ui.ClearEditText;
import com.talretia.businessport.util.SignUtils;
import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CodeInputActivity extends BaseActivity {

    private Button okBtn;
    private ClearEditText orderIdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_c_textview, null);
        title.setText("输入验证");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                CodeInputActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_code_input);
        // The field takes focus at once so that typing can start right away. The phone input type
        // brings up a numeric keypad.
        orderIdEt = (ClearEditText) this.findViewById(R.id.order_id_et);
        orderIdEt.setFocusable(true);
        orderIdEt.setFocusableInTouchMode(true);
        orderIdEt.requestFocus();
        orderIdEt.setInputType(InputType.TYPE_CLASS_PHONE);
        okBtn = (Button) this.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderId = orderIdEt.getText().toString();
                // Only empty text is rejected, so input made only of spaces is still submitted.
                if (TextUtils.isEmpty(orderId)) {
                    showToast("请输入订单号");
                    return;
                } else {
                    doSubmitOrderId(orderId);
                }
            }

        });

    }

    private void doSubmitOrderId(String orderId) {
        Map<String, String> parmMap = SignUtils.getParameters();
        // orderCode and shopId must be added before signing so that the signature covers them.
        parmMap.put("orderCode", orderId);
        parmMap.put("shopId", app.getShopId());
        String sign = SignUtils.getSignMD5(parmMap);
        parmMap.put("sign", sign);

        showProcessDialog("");
        OkGo.get(HttpApi.getOrderInfo).params(parmMap).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                OrderInfoBean orderInfoBean = gson.fromJson(s, OrderInfoBean.class);
                dismissProcessDialog();

                if (orderInfoBean.getCode() == 0) {
                    showToast("成功");
                    // Closing the scanner screen means that going back from the result screen does
                    // not return to it.
                    BaseActivityManager.getInstance().finishActivity(ScanOrderNoActivity.class);
                    Intent intent = new Intent(CodeInputActivity.this, ScanOrderNoResultActivity.class);
                    intent.putExtra("OrderInfoBean", orderInfoBean);
                    startActivity(intent);
                    finish();
                } else {
                    CodeInputActivity.this.showToast(orderInfoBean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();

                CodeInputActivity.this.dismissProcessDialog();
                CodeInputActivity.this.showToast("失败");
            }
        });

    }
}
