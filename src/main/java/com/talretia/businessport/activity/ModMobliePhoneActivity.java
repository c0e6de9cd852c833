/*
 * Screen for changing the account's phone number. The user first requests an SMS code for the new
 * number, then submits the login password, the code and the number. getSMSCode sends a signed GET.
 * After the reply it starts a 60-second background countdown that keeps the code button disabled
 * and updates its label on the UI thread every second. doCheckPhone sends a signed POST; on
 * success it stores the new number on app and closes the screen. onDestroy interrupts the
 * countdown thread.
 */
package com.talretia.businessport.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.net.resmodel.SMSCodeBean;
import com.talretia.businessport.util.Logger;
import com.talretia.businessport.util.SignUtils;
import com.talretia.businessport.util.VersionUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ModMobliePhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneNumEt;
    private EditText smsCodeEt;
    private EditText loginPwdEt;
    private Button smsCodeBtn;
    private Button checkBtn;
    /**
     * Set from the phone input each time a code is requested.
     */
    String phoneStr;
    boolean canCount = false;
    /**
     * The current countdown thread, or null before the first countdown and after stopCountTime.
     */
    Thread countThread;

    /**
     * The code and password are copied from the inputs just before doCheckPhone puts them into the
     * request.
     */
    String SMS_CODE;
    String login_pwdStr;


    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_c_textview, null);
        title.setText("修改手机号码");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                ModMobliePhoneActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_mod_moblie_phone);

        smsCodeBtn = (Button) findViewById(R.id.sms_code_btn);
        loginPwdEt = (EditText) findViewById(R.id.login_password_et);
        phoneNumEt = (EditText) findViewById(R.id.phone_num_et);
        smsCodeEt = (EditText) findViewById(R.id.sms_code_et);
        checkBtn = (Button) findViewById(R.id.check_btn);


        smsCodeBtn.setOnClickListener(this);
        checkBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == smsCodeBtn.getId()) {
            phoneStr = phoneNumEt.getText().toString();
            if (!TextUtils.isEmpty(phoneStr)) {
                // Accepts exactly 11 digits starting with 1. For example, 13800000000 passes,
                // while 23800000000 and the 10-digit 1380000000 both fail.
                if (phoneStr.length() == 11 && phoneStr.matches("^1\\d{10}$")) {
                    getSMSCode(phoneStr);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(getApplicationContext(), "请填写新手机号码", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == checkBtn.getId()) {
            String pwdStr = loginPwdEt.getText().toString();
            String smsCodeStr = smsCodeEt.getText().toString();
            // The password is checked before the code, so when both are empty only the password
            // toast shows. The number sent is read again from the input, not from phoneStr.
            if (TextUtils.isEmpty(pwdStr)) {
                showToast("请填写登录密码");
            } else if (TextUtils.isEmpty(smsCodeStr)) {
                showToast("请填写验证码");
            } else {
                SMS_CODE = smsCodeStr;
                login_pwdStr = pwdStr;
                doCheckPhone(phoneNumEt.getText().toString());
            }
        }
    }

    private void doCheckPhone(final String phoneStr) {
        // Starts from the base parameters, then adds the three form values. The sign is computed
        // last, so it covers every other entry in the map.
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("loginPwd", login_pwdStr);
        parmMap.put("mobile", phoneStr);
        parmMap.put("smsCode", SMS_CODE);

        parmMap.put("sign", SignUtils.getSignMD5(parmMap));

        // The dialog is dismissed in both callbacks, on success and on error.
        showProcessDialog("");


        OkGo.post(HttpApi.updatePhone)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.d("修改手机接口" + s);
                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                        dismissProcessDialog();
                        // Code 0 counts as success. Any other code shows the server's message and
                        // keeps the screen open.
                        if (baseBean.getCode() == 0) {
                            showToast("修改成功");
                            // The new number is cached on app before finish, so later reads from
                            // app see it.
                            app.setPhone(phoneStr);
                            finish();
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Logger.d("修改手机接口" + response + e);
                        e.printStackTrace();
                        dismissProcessDialog();
                        showToast("修改失败");
                    }

                });

    }

    /**
     * Counts down s seconds on a new thread. Each loop posts the remaining count to the button,
     * decrements, then sleeps one second. With s = 60 the label shows 60, 59, down to 1, and then
     * the final post re-enables the button. An interrupt breaks the loop early, but the final
     * reset still runs.
     */
    private void countTime2Enable(final long s) {
        countThread = new Thread(new Runnable() {
            // The counter is a field of the Runnable so the loop can change it. Each pass copies
            // it into the final local left for the UI Runnable to read.
            long i = s;

            @Override
            public void run() {
                while (i > 0) {
                    final long left = i;
                    ModMobliePhoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            smsCodeBtn.setEnabled(false);
                            smsCodeBtn.setBackground(getResources().getDrawable(R.mipmap.sms_btn_bg));
                            smsCodeBtn.setText("重新发送（" + left + "）");

                        }
                    });

                    i--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                ModMobliePhoneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smsCodeBtn.setEnabled(true);
                        smsCodeBtn.setBackground(getResources().getDrawable(R.mipmap.long_g_btn_bg));
                        smsCodeBtn.setText("获取验证码");
                    }
                });
            }
        });
        countThread.start();
    }

    /**
     * Interrupting a sleeping countdown raises InterruptedException there, which breaks its loop.
     * Clearing the reference makes a second call do nothing.
     */
    private void stopCountTime() {
        canCount = false;
        if (countThread != null) {
            countThread.interrupt();
            if (countThread.isAlive()) {
                countThread.interrupt();
            }
            countThread = null;
        }
    }

    private void getSMSCode(String phone) {
        // The map is built by hand, with userId fixed at "0", and the sign is added last over all
        // the other entries.
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("userId", "0");
        parmMap.put("app_name", "wish_android");
        parmMap.put("app_version", VersionUtils.getAppVersionName(this));

        parmMap.put("mobile", phone);


        parmMap.put("smsType", "5");
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));

        showProcessDialog("");


        OkGo.get(HttpApi.send_sms_code)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        SMSCodeBean smsCodeBean = new Gson().fromJson(s, SMSCodeBean.class);

                        dismissProcessDialog();
                        if (smsCodeBean.getCode() == 0) {
                            // The countdown starts only after a code-0 reply, so a rejected
                            // request leaves the button enabled.
                            countTime2Enable(60);
                            showToast("验证码已经发送成功");
                        } else {
                            showToast(smsCodeBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        dismissProcessDialog();
                        showToast("获取验证码失败");
                        // A failed request also starts the 60-second countdown, so the button
                        // stays disabled after an error too.
                        countTime2Enable(60);

                    }

                });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown first, so the thread does not keep posting updates to the button
        // after the screen is gone.
        stopCountTime();
        super.onDestroy();
    }
}
