/*
 * Submits an id to NetApi.submit_juan_no through HttpHelper. The id is wrapped in a
 * DaiJinJuanSubmit that also carries the session id and shop id from app.user. A status of 1 shows
 * the server's description, closes ScanOrderNoActivity, opens OrderManagerActivity and finishes.
 * Any other status shows the description and finishes. A failed task shows a toast and leaves the
 * activity open.
 */
package com.talretia.businessport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.app.App;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.reqmodel.DaiJinJuanSubmit;
import com.talretia.businessport.net.resmodel.BaseRes;
import com.common.base.BaseActivityManager;
import com.common.net.HttpHelper;
import com.common.net.NetWorkTask;
import com.google.gson.Gson;

public class CodeScanActivity extends Activity {

    /**
     * This field is set in onCreate and read by doSubmitOrderId, so onCreate must run before any
     * submit.
     */
    App app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
    }

    private void doSubmitOrderId(String orderId) {
        DaiJinJuanSubmit daiJinJuanSubmit = new DaiJinJuanSubmit.Builder()
                .id(orderId)
                .sessionid(app.user.getSessionId())
                .shop_id(app.user.getShopId())
                .build();
        // The variable is final so that the callback can reuse the same Gson instance to parse the
        // reply.
        final Gson gson = new Gson();
        HttpHelper.getInstance(getApplicationContext()).doHttpRequest(new SafeNetWorkTask(0, "", NetApi.submit_juan_no, gson.toJson(daiJinJuanSubmit), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String res, int taskId, String tag) {
                BaseRes orderCashBackSucceesRes = gson.fromJson(res, BaseRes.class);
                // Success here is status 1, read from BaseRes. This is unlike the code 0 check
                // that the other screens use.
                if (orderCashBackSucceesRes.getStatus() == 1) {
                    Toast.makeText(getApplicationContext(), orderCashBackSucceesRes.getDesc(), Toast.LENGTH_SHORT).show();
                    BaseActivityManager.getInstance().finishActivity(ScanOrderNoActivity.class);
                    Intent intent = new Intent(CodeScanActivity.this, OrderManagerActivity.class);
                    startActivity(intent);

                    finish();
                } else {
                    Toast.makeText(CodeScanActivity.this, orderCashBackSucceesRes.getDesc(), Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onTaskDoneFail(String res, int taskId, String tag) {
                // Only a toast is shown here, and finish is not called, so the screen stays up
                // after a failure.
                Toast.makeText(getApplicationContext(), "fail", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
