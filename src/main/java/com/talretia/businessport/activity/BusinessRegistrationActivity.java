/*
 * Collects an account, password, phone number and SMS code for a merchant sign-up. One shared
 * TextWatcher keeps both buttons' enabled state in step with the fields through checkBtnStatus.
 * Tapping the code button validates the number and calls getSMSCode; on success it sets isSendMsm
 * and starts a 60-second background countdown on the button, and registration is only sent once
 * that flag is set. Both requests add a sign computed over their parameter map before going out
 * through OkGo. A successful registration stores the returned userId and opens CreateStoreActivity
 * for a result, and an OK result ends this screen through resultFinish.
 */
package com.talretia.businessport.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.RegistrationBean;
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

/**
 * 商户注册
 */
public class BusinessRegistrationActivity extends BaseActivity {


    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.login_password_et)
    EditText loginPasswordEt;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.sms_code_et)
    EditText smsCodeEt;
    @BindView(R.id.sms_code_btn)
    Button smsCodeBtn;
    @BindView(R.id.registered_btn)
    Button registeredBtn;
    TextView phoneNum;
    TextView cancel;
    Dialog dialog;
    /**
     * Set to true only after the server accepts an SMS request, and never reset on this screen;
     * the register click stops with a toast while it is false.
     */
    private boolean isSendMsm = false;
    /**
     * Phone number captured on the last tap of the code button; registration sends this value
     * rather than reading the phone field again.
     */
    private String phoneStr;


    /**
     * One watcher is shared by all four fields, so an edit to any of them re-runs checkBtnStatus
     * over the whole form.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkBtnStatus();
        }
    };

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView centerView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        centerView.setText("商户注册");
        centerView.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(centerView);
        // 3.增加左边的View
        final View leftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(leftView);

        // 5.增加右边的View
        View rightView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_rl_textview, null);
        TextView rightTextView = (TextView) rightView;
        rightTextView.setText("联系客服");
        titleBar.setRightView(rightTextView);

        // The back arrow and the hardware back key both go through resultFinish, so leaving the
        // screen takes the same path either way; the right-hand text opens the customer-service
        // sheet.
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                resultFinish();
            }

            @Override
            public void onRightClick(View v) {
                showContactServiceDialog();
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is diverted to resultFinish; every other key falls through to the
        // superclass, whose return value is passed on.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            resultFinish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_business_registration);
        // Binding must come after setMyContentView so the ids in the registration layout can be
        // found; the listeners and the first checkBtnStatus call need the bound fields.
        ButterKnife.bind(this);
        accountEt.addTextChangedListener(textWatcher);
        loginPasswordEt.addTextChangedListener(textWatcher);
        phoneNumEt.addTextChangedListener(textWatcher);
        smsCodeEt.addTextChangedListener(textWatcher);
        // Sets both buttons from the fields' starting text before any edit happens.
        checkBtnStatus();
    }

    /**
     * Recomputes both buttons from the field text. The code button is enabled only for 11 digits
     * starting with 1; for example, 12345678901 passes the pattern. An 11-character value that
     * fails the pattern shows a toast and leaves the button as it was, and any other length, or
     * empty text, disables it. The register button needs all four fields non-empty and does not
     * check the phone format.
     */
    private void checkBtnStatus() {
        if (!TextUtils.isEmpty(phoneNumEt.getText().toString())) {
            if (phoneNumEt.getText().toString().length() == 11) {
                if (phoneNumEt.getText().toString().matches("^1\\d{10}$")) {
                    smsCodeBtn.setEnabled(true);
                    smsCodeBtn.setSelected(true);
                } else {
                    // Because this runs from afterTextChanged, the toast appears again on each
                    // edit while the text stays at 11 characters but fails the pattern.
                    showToast("请输入正确格式的手机号码");
                }
            } else {
                smsCodeBtn.setEnabled(false);
                smsCodeBtn.setSelected(false);
            }
        } else {
            smsCodeBtn.setEnabled(false);
            smsCodeBtn.setSelected(false);
        }

        if (TextUtils.isEmpty(accountEt.getText().toString()) || TextUtils.isEmpty(loginPasswordEt.getText().toString()) || TextUtils.isEmpty(phoneNumEt.getText().toString()) || TextUtils.isEmpty(smsCodeEt.getText().toString())) {
            registeredBtn.setEnabled(false);
            registeredBtn.setSelected(false);
        } else {
            registeredBtn.setEnabled(true);
            registeredBtn.setSelected(true);
        }
    }

    /**
     * Builds a new dialog anchored to the bottom of the window on each call. The phone and cancel
     * views are kept in fields so the click handlers can read the number and close the dialog.
     */
    private void showContactServiceDialog() {
        View view = View.inflate(this, R.layout.dialog_contact_customer_service, null);
        //找到相应控件
        phoneNum = (TextView) view.findViewById(R.id.phone_num);
        cancel = (TextView) view.findViewById(R.id.cancel);
        //给相应的按钮设置监听
        phoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly to the number shown in the dialog, prefixed
                // with the tel: scheme; starting it needs the call-phone permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum.getText().toString());
                intent.setData(data);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field, which is assigned below before the sheet is shown, so
                // the most recently built dialog is the one dismissed.
                dialog.dismiss();
            }
        });
        //将布局设置给Dialog
        dialog = new Dialog(this, R.style.getPhotoDialog);
        dialog.setContentView(view);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Handles both bound buttons. The code branch checks, in order, empty text, length 11 and then
     * the leading-1 pattern, and each failure gets its own toast. phoneStr is overwritten on every
     * tap, even when the number then fails a check.
     */
    @OnClick({R.id.sms_code_btn, R.id.registered_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sms_code_btn:
                phoneStr = phoneNumEt.getText().toString();
                if (!TextUtils.isEmpty(phoneStr)) {
                    if (phoneStr.length() == 11) {
                        if (phoneStr.matches("^1\\d{10}$")) {
                            getSMSCode(phoneStr);
                        } else {
                            showToast("请输入正确格式的手机号码");
                        }

                    } else {
                        showToast("请输入11位数的手机号码");
                    }
                } else {
                    showToast("请填写手机号码");
                }
                break;
            case R.id.registered_btn:
                String accountStr = accountEt.getText().toString();
                String pwdStr = loginPasswordEt.getText().toString();
                String smsCodeStr = smsCodeEt.getText().toString();
                // Checks run in a fixed order and stop at the first failure: account, password,
                // phone, whether a code was ever sent, then the code itself. An empty code field
                // therefore gets its own toast only after a code has been requested.
                if (TextUtils.isEmpty(accountStr)) {
                    showToast("请填写账号");
                    return;
                } else if (TextUtils.isEmpty(pwdStr)) {
                    showToast("请填写登录密码");
                    return;
                } else if (TextUtils.isEmpty(phoneNumEt.getText().toString())) {
                    showToast("请输入手机号码");
                    return;
                } else if (!isSendMsm) {
                    showToast("请先获取验证码");
                    return;
                } else if (TextUtils.isEmpty(smsCodeStr)) {
                    showToast("请填写验证码");
                    return;
                }
                registration(pwdStr, phoneStr, smsCodeStr, accountStr);
                break;
        }
    }

    /**
     * Posts the registration form. The fixed userId 0 and the app fields share one map with the
     * user input, and sign is added last, after getSignMD5 has read the map.
     */
    private void registration(String loginPwd, String phone, String smsCode, String userName) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("userId", "0");
        parmMap.put("app_name", "wish_android");
        parmMap.put("app_version", VersionUtils.getAppVersionName(BusinessRegistrationActivity.this));
        parmMap.put("loginPwd", loginPwd);
        parmMap.put("mobile", phone);
        parmMap.put("smsCode", smsCode);
        parmMap.put("userName", userName);
        String sign = SignUtils.getSignMD5(parmMap);
        parmMap.put("sign", sign);
        // The progress dialog is dismissed in both callbacks; on success this happens before the
        // response code is checked.
        showProcessDialog("");
        OkGo.post(HttpApi.registered).params(parmMap).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                final RegistrationBean registrationBean = gson.fromJson(s, RegistrationBean.class);
                dismissProcessDialog();
                // Code 0 means success. The user id is kept on the app object and also in default
                // shared preferences under userId; apply writes the preference asynchronously.
                if (registrationBean.getCode() == 0) {
                    app.setUserId(registrationBean.getData().getUserId());
                    SharedPreferences sharePreferences = PreferenceManager.getDefaultSharedPreferences(BusinessRegistrationActivity.this);
                    SharedPreferences.Editor editor = sharePreferences.edit();
                    editor.putString("userId", registrationBean.getData().getUserId());
                    editor.apply();
                    showToast("注册成功");
                    // Request code 0 links the create-store result back to onActivityResult, which
                    // closes this screen on an OK result that carries data.
                    Intent intent = new Intent(BusinessRegistrationActivity.this, CreateStoreActivity.class);
                    intent.putExtra("type", "registration");
                    startActivityForResult(intent, 0);
                } else {
                    // Any non-zero code shows the server's own message, and no navigation happens.
                    showToast(registrationBean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();
                dismissProcessDialog();
                showToast("注册失败");
            }
        });
    }

    /**
     * Requests an SMS code with smsType 1 for the given number, signed the same way as
     * registration. On code 0 it starts the 60-second lockout and sets isSendMsm; on a non-zero
     * code it only shows the message and leaves the button as it is.
     */
    private void getSMSCode(String phone) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("userId", "0");
        parmMap.put("app_name", "wish_android");
        parmMap.put("app_version", VersionUtils.getAppVersionName(BusinessRegistrationActivity.this));
        parmMap.put("mobile", phone);
        parmMap.put("smsType", "1");
        String sign = SignUtils.getSignMD5(parmMap);
        parmMap.put("sign", sign);
        showProcessDialog("");
        OkGo.get(HttpApi.send_sms_code).params(parmMap).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                final SMSCodeBean smsCodeBean = gson.fromJson(s, SMSCodeBean.class);
                dismissProcessDialog();
                if (smsCodeBean.getCode() == 0) {
                    countTime2Enable(60);
                    showToast("验证码已经发送成功");
                    isSendMsm = true;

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
                // A failed request still starts the 60-second countdown, but isSendMsm is not set,
                // so registration stays blocked until a later request succeeds.
                countTime2Enable(60);
            }
        });
    }

    /**
     * Worker that runs the current countdown; it is replaced on each restart and cleared by
     * stopCountTime.
     */
    Thread countThread;
    boolean canCount = false;

    /**
     * Counts down on a background thread and posts each UI change through runOnUiThread, since
     * views may only be touched on the main thread. With seconds at 60 the label shows 60, 59, and
     * so on down to 1 in one-second steps; after the last sleep the button is re-enabled with its
     * normal background and label. An interrupt during sleep breaks the loop early, and the
     * restore step still runs.
     */
    private void countTime2Enable(final long seconds) {
        // Stopping the old thread first keeps two countdowns from writing to the same button when
        // a new one starts.
        stopCountTime();
        countThread = new Thread(new Runnable() {
            private long remaining = seconds;

            @Override
            public void run() {
                while (remaining > 0) {
                    // A final copy is needed because the posted Runnable runs later, by which time
                    // remaining may already have dropped.
                    final long left = remaining;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            smsCodeBtn.setEnabled(false);
                            smsCodeBtn.setBackground(getResources().getDrawable(R.mipmap.sms_btn_bg));
                            smsCodeBtn.setText("重新发送（" + left + "）");
                        }
                    });
                    remaining--;
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                runOnUiThread(new Runnable() {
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
     * Interrupts the running thread so its sleep throws and the loop exits, then drops the
     * reference; the thread still posts its restore step before it ends.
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

    @Override
    protected void onDestroy() {
        // Stopping before super ends the countdown loop, so it stops posting per-second updates to
        // this screen's button.
        stopCountTime();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 0 with non-null data closes this screen; the data must be
        // present even though its contents are not read.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            resultFinish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
