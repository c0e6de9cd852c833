/*
 * Runs the forgot-password screen: it reads a phone number, an SMS code and a new password typed
 * twice, and checks them locally before calling the server. The SMS button validates the phone and
 * sends a signed GET request. When the reply code is 0, a background thread counts down from 60
 * seconds and keeps the button disabled. The change button runs its checks in order, then POSTs
 * the signed reset request and finishes the screen on success. The countdown thread is kept in a
 * field so that onDestroy can interrupt it.
 */
package com.talretia.businessport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    Button smsCodeBtn;
    Button change;
    EditText phone;
    EditText code;
    EditText pwd;
    EditText pwdConfirm;

    /**
     * Copies of the input texts, overwritten on each click that reads them; the reset branch
     * passes them on to updataUserPwd.
     */
    String phoneStr;
    String codeStr;
    String pwd1;
    String pwd2;
    boolean canCount = false;
    String SMS_CODE;
    /**
     * Holds the thread started by countTime2Enable so stopCountTime can interrupt it; it is null
     * before the first code request and after stopCountTime.
     */
    Thread countThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.title_c_textview, null);
        title.setText("忘记密码");
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                ResetPwdActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });

        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The findViewById lookups below resolve against this layout, so it must be set first.
        this.setMyContentView(R.layout.activity_reset_pwd);

        phone = (EditText) findViewById(R.id.reset_pwd_phone);
        code = (EditText) findViewById(R.id.reset_pwd_sms_code);
        pwd = (EditText) findViewById(R.id.reset_pwd_pwd);
        pwdConfirm = (EditText) findViewById(R.id.reset_pwd_pwd_confirm);

        smsCodeBtn = (Button) findViewById(R.id.reset_pwd_sms_code_btn);
        change = (Button) findViewById(R.id.reset_pwd_change_pwd);

        smsCodeBtn.setOnClickListener(this);
        change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_pwd_sms_code_btn:
                phoneStr = phone.getText().toString();
                if(!TextUtils.isEmpty(phoneStr)){
                    // The pattern alone already requires 11 digits starting with 1: "13800000000"
                    // passes, while "23800000000" or a 10-digit number shows the format toast and
                    // sends no request.
                    if (phoneStr.length() == 11 && phoneStr.matches("^1\\d{10}$")) {
                        getSMSCode(phoneStr);
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.reset_pwd_change_pwd:
                 phoneStr = phone.getText().toString();
                if(TextUtils.isEmpty(phoneStr)){
                    Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                }else{
                    if (phoneStr.length() == 11 && phoneStr.matches("^1\\d{10}$")) {
                        codeStr = code.getText().toString();
                        pwd1 = pwd.getText().toString();
                        pwd2 = pwdConfirm.getText().toString();
                        // Checks run in a fixed order and only the first failure is shown. With an
                        // empty code and empty passwords, only the code prompt appears, and no
                        // request is sent until all four checks pass.
                        if (TextUtils.isEmpty(codeStr)) {
                            Toast.makeText(getApplicationContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(pwd1)) {
                            Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(pwd2)) {
                            Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
                        } else if (!pwd1.equals(pwd2)) {
                            Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                        } else{
                            updataUserPwd(phoneStr, pwd1, codeStr);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    // Disables the SMS button and counts down once per second before re-enabling it
    private void countTime2Enable(final long s) {
        // The Runnable keeps its own counter i, starting at s. The loop updates the button once
        // per value from s down to 1, so s = 60 gives 60 labels about a second apart.
        countThread = new Thread(new Runnable() {
            long i = s;

            @Override
            public void run() {
                while (i > 0) {
                    // Posted Runnables run later on the UI thread, after i has already been
                    // decremented. The final copy pins the value shown for this tick.
                    final long left = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Disabling on every tick, not once, means the button stays disabled
                            // for the whole countdown.
                            smsCodeBtn.setEnabled(false);
                            smsCodeBtn.setText("重新获取（" + left + "秒）");
                        }
                    });
                    i--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Breaking out on interrupt, instead of returning, still lets the restore
                        // step below re-enable the button and reset its label.
                        break;
                    }
                }
                // Runs after the loop ends, either normally or through an interrupt, and restores
                // the button on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smsCodeBtn.setEnabled(true);
                        smsCodeBtn.setText("获取验证码");
                    }
                });
            }
        });
        countThread.start();
    }

    /**
     * Called from onDestroy. The interrupt lands in Thread.sleep, whose catch block exits the
     * counting loop.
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

    /**
     * Builds the request with userId "0" and smsType "2" plus app and phone fields, then signs it.
     * The screen only calls this after the phone number passes the format check.
     */
    private void getSMSCode(String phone) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("userId", "0");
        parmMap.put("app_name", "wish_android");
        parmMap.put("app_version", VersionUtils.getAppVersionName(this));
        parmMap.put("mobile", phone);
        parmMap.put("smsType", "2");
        // The sign is computed from the map as filled so far, so it is added last to cover every
        // other parameter.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        showProcessDialog("");
        OkGo.get(HttpApi.send_sms_code)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A reply with a nonzero code shows the server's msg and does not start
                        // the countdown, so the button stays enabled for another try.
                        SMSCodeBean smsCodeBean = new Gson().fromJson(s, SMSCodeBean.class);
                        dismissProcessDialog();
                        if (smsCodeBean.getCode() == 0) {
                            countTime2Enable(60);
                            showToast("验证码已经发送成功");
                        } else {
                            showToast(smsCodeBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or parse failures only hide the dialog and show a toast; the
                        // button is never disabled on this path.
                        super.onError(call, response, e);
                        e.printStackTrace();
                        dismissProcessDialog();
                        showToast("获取验证码失败");
                    }
                });
    }

    /**
     * Sends the new password, phone and SMS code in one signed POST. The server decides whether
     * the code is valid; locally the code is only checked for being non-empty.
     */
    private void updataUserPwd(final String phone, final String pwd, String codeStr) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("userId", "0");
        parmMap.put("app_name", "wish_android");
        parmMap.put("app_version", VersionUtils.getAppVersionName(this));
        parmMap.put("loginPwd", pwd);
        parmMap.put("mobile", phone);
        parmMap.put("smsCode", codeStr);
        // As in getSMSCode, the signature is taken after all other fields are in the map.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        showProcessDialog("");
        OkGo.post(HttpApi.forgetPwd)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                        dismissProcessDialog();
                        Log.e("onSuccess", "Json:" + s);
                        if (baseBean.getCode() == 0) {
                            showToast("修改成功");
                            // Before the screen closes, the new password is handed to app via
                            // setLoginPwd, so the stored login password matches the server.
                            app.setLoginPwd(pwd);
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
                        showToast("修改失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Interrupting the countdown before the activity is torn down ends the background thread
        // instead of letting it keep posting button updates.
        stopCountTime();
        super.onDestroy();
    }
}
