/*
 * Settings screen that opens the about, help and feedback screens and signs the merchant out.
 * Sign-out sends a signed request; on success it clears the stored login state, finishes the
 * activities tracked by BaseActivityManager and opens LoginActivity. Errors keep the user on this
 * screen with a toast.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.util.SignUtils;
import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Settings: links to the platform, help and feedback screens, and signing out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView aboutUsTv;
    private TextView helpTv;
    private TextView adviceTv;
    private Button loginOutBtn;

    @Override
    protected void initTitle(CustomTitleBar mCustomTitleBar) {
        // Inflated with no parent; the title bar supplies the layout params when it adds the view.
        TextView mTitle = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null, false);
        mTitle.setText("设置");
        mTitle.setTextColor(getResources().getColor(R.color.humming_bird));
        mCustomTitleBar.setCenterView(mTitle);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        mCustomTitleBar.setLeftView(view);
        mCustomTitleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                // Calls BaseActivity's onBackPressed directly.
                SettingActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_setting);
        aboutUsTv = (TextView) findViewById(R.id.about_us_tv);
        helpTv = (TextView) findViewById(R.id.help_tv);
        adviceTv = (TextView) findViewById(R.id.advice_tv);
        loginOutBtn = (Button) findViewById(R.id.login_out_btn);
        aboutUsTv.setOnClickListener(this);
        helpTv.setOnClickListener(this);
        adviceTv.setOnClickListener(this);
        loginOutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views and dispatches on the view id.
        int id = v.getId();
        if (id == R.id.about_us_tv) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.help_tv) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == R.id.advice_tv) {
            startActivity(new Intent(this, AdvicesReportActivity.class));
        } else if (id == R.id.login_out_btn) {
            loginOut();
        }
    }

    private void loginOut() {
        Map<String, String> parmMap = SignUtils.getParameters();
        // The signature covers only the common parameters, as nothing else is sent.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        showProcessDialog("");
        OkGo.get(HttpApi.loginOut)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Server code 0 means the sign-out succeeded.
                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                        dismissProcessDialog();
                        if (baseBean.getCode() == 0) {
                            // The login state is cleared first, so LoginActivity starts without
                            // the old ids.
                            clearLoginState();
                            // Only activities pushed to BaseActivityManager are finished; the
                            // finish() below makes sure this screen closes as well.
                            BaseActivityManager.getInstance().finishAllActivity();
                            // Starting the login screen before finishing keeps the app from being
                            // left with no activity.
                            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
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
                        // A failed request leaves the user signed in.
                        showToast("退出失败");
                    }
                });
    }

    private void clearLoginState() {
        // Resets the ids and certificate status to "0" and the shop name and head image to empty
        // in the app object.
        app.setUserId("0");
        app.setShopId("0");
        app.setCertStatus("0");
        app.setShopName("");
        app.setHeadimage("");
        app.setLoginPwd(null); // removed, so that the next start asks for a log-in
        // Only userId and shopId are removed from the default shared preferences; the other values
        // are only reset on the app object.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove("userId")
                .remove("shopId")
                .apply();
    }
}
