/*
 * Shows the details of one order passed in by the previous screen and lets the merchant confirm it
 * on the server. initTitle builds a back-only title bar; initView reads the order from the Intent,
 * fills the text views and wires the confirm button; confirmOrder sends a signed request and
 * closes the screen on success.
 */
package com.talretia.businessport.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.net.resmodel.OrderInfoBean;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows the order found by a scanned or typed code and lets the merchant confirm its use.
 */
public class ScanOrderNoResultActivity extends BaseActivity {
    /**
     * Set in initView and read again by confirmOrder when the button is pressed.
     */
    private OrderInfoBean orderInfoBean;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Inflated with no parent; CustomTitleBar supplies the layout params when it adds the
        // view.
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("订单信息");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Calls BaseActivity's onBackPressed directly, skipping any override in this
                // class.
                ScanOrderNoResultActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_scan_order_no_result);
        // The starting screen must put the order under the key "OrderInfoBean"; the fields below
        // are read from its data object.
        orderInfoBean = (OrderInfoBean) getIntent().getSerializableExtra("OrderInfoBean");
        TextView orderNoTv = (TextView) findViewById(R.id.order_no_tv);
        TextView productNameTv = (TextView) findViewById(R.id.product_name_tv);
        TextView quantityTv = (TextView) findViewById(R.id.quantity_tv);
        TextView totalCostTv = (TextView) findViewById(R.id.total_cost_tv);
        TextView statusTv = (TextView) findViewById(R.id.status_tv);
        Button confirmBtn = (Button) findViewById(R.id.confirm_btn);

        orderNoTv.setText("订单号：" + orderInfoBean.getData().getOrderNo());
        productNameTv.setText("商品名称：" + orderInfoBean.getData().getProduct().getName());
        quantityTv.setText("数量：" + orderInfoBean.getData().getQuantity() + " 张");
        totalCostTv.setText("总价：" + orderInfoBean.getData().getTotalCost());
        // The numeric status code is shown as its Chinese label.
        statusTv.setText("状态：" + getStatus(orderInfoBean.getData().getStatus()));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });
    }

    private void confirmOrder() {
        // SignUtils supplies the common parameters that are sent with every request.
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("orderId", orderInfoBean.getData().getOrderId());
        parmMap.put("shopId", app.getShopId());
        // The signature is computed after orderId and shopId are added, so both are covered by it;
        // anything added later would not be.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        // The progress dialog is dismissed on both the success and the error path.
        showProcessDialog("");
        OkGo.get(HttpApi.orderComfirm)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                        dismissProcessDialog();
                        // Code 0 means the order was confirmed; any other code shows the server's
                        // message and keeps the screen open.
                        if (baseBean.getCode() == 0) {
                            showToast("确认成功");
                            // Finishing returns to the previous screen.
                            finish();
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        dismissProcessDialog();
                        showToast("失败");
                    }
                });
    }

    /**
     * Maps the status codes 0 to 7 to labels; 3 gives "已消费", and any other value gives "未知状态".
     */
    private String getStatus(int status) {
        if (status == 0) {
            return "未付款";
        } else if (status == 1) {
            return "已付款";
        } else if (status == 2) {
            return "已取消";
        } else if (status == 3) {
            return "已消费";
        } else if (status == 4) {
            return "已过期";
        } else if (status == 5) {
            return "退款申请";
        } else if (status == 6) {
            return "拒绝退款";
        } else if (status == 7) {
            return "退款成功";
        } else {
            return "未知状态";
        }
    }
}
