/*
 * Logs a merchant in. initView pre-fills the phone and password saved on the app object, and
 * onClick validates both before calling login, which posts a signed form through OkGo. A zero code
 * with data goes to handleResult, which stores the user and shop ids in default SharedPreferences,
 * copies the profile onto the app object and opens MainActivity; the typed credentials are then
 * saved for the next pre-fill. The other buttons open the password reset and merchant sign-up
 * screens, and onActivityResult pre-fills the fields from a returned phone and pwd.
 */
package com.talretia.businessport.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.LoginBean;
import com.talretia.businessport.util.Logger;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    TextView free_settled_in;
    EditText user;
    EditText pwd;
    Button login;

    /**
     * Last values read in onClick; pwdStr is set only after the phone has passed validation.
     */
    String userStr;
    String pwdStr;

    /**
     * Request codes recognised by onActivityResult; both lead to the same pre-fill of the two
     * fields.
     */
    final static int requstRegister = 1000;
    final static int requstRestPwd = 1001;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // The title bar is hidden entirely on this screen.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_login);
        free_settled_in = (TextView)findViewById(R.id.free_settled_in);
        user = (EditText)findViewById(R.id.login_user);
        // Pre-fills from the credentials saved after the last successful login, if there are any.
        if (!TextUtils.isEmpty(app.getPhone())) {
            user.setText(app.getPhone());
        }

        pwd = (EditText)findViewById(R.id.login_pwd);
        if (!TextUtils.isEmpty(app.getLoginPwd())) {
            pwd.setText(app.getLoginPwd());
        }

        login = (Button)findViewById(R.id.login_login_btn);

        TextView forgotPwd = (TextView)findViewById(R.id.login_forgot_pwd);

        login.setOnClickListener(this);
        forgotPwd.setOnClickListener(this);
        free_settled_in.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Intent is created per click and used by whichever branch launches a screen.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.login_forgot_pwd:
                intent.setClass(this, ResetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.login_login_btn:
                userStr= user.getText().toString();
                // Each break below leaves the switch before login, so login runs only when every
                // check passes.
                if (TextUtils.isEmpty(userStr)) {
                    showToast("请输入手机号");
                    break;
                }
                // The phone must be 11 digits starting with 1: "13800000000" passes, while
                // "23800000000" and "1380000000" fail.
                if (userStr.length() == 11 && userStr.matches("^1\\d{10}$")) {
                    pwdStr= pwd.getText().toString();
                    if (TextUtils.isEmpty(pwdStr)) {
                        showToast("请输入密码");
                        break;
                    }
                    // The password must be 6 to 16 ASCII letters or digits: "abc123" passes, while
                    // "abc12" (five characters) and "abc_123" fail.
                    if (!pwdStr.matches("[a-zA-Z0-9]{6,16}")) {
                        showToast("密码格式不正确");
                        break;
                    }
                } else {
                    showToast("请输入正确格式的手机号码");
                    break;
                }
                login(userStr, pwdStr);
                break;
            case R.id.free_settled_in:
                intent.setClass(this, BusinessSettledActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void login(final String name, final String password) {
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("login_phone", name);
        parmMap.put("login_pwd", password);
        // The argument is evaluated before sign is put, so the signature covers only login_phone
        // and login_pwd.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        // The dialog stays up until one of the callbacks below dismisses it.
        showProcessDialog("");
        OkGo.post(HttpApi.login)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.d("登录接口" + s);
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                        dismissProcessDialog();
                        // Code 0 means success; the screen finishes even when data is null, but in
                        // that case no user state is stored and MainActivity is not opened.
                        if (loginBean.getCode() == 0) {
                            if (loginBean.getData() != null) {
                                handleResult(loginBean);
                                showToast("登录成功");

                                // Runs after handleResult, so the typed phone overwrites the
                                // mobile number handleResult copied from the response.
                                app.setLoginPwd(password);
                                app.setPhone(name);
                            }
                            finish();
                        } else {
                            showToast(loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        dismissProcessDialog();
                        showToast("登录失败");
                    }
                });
    }

    /**
     * Requires loginBean.getData() to be non-null, which onSuccess checks before calling this
     * method.
     */
    private void handleResult(LoginBean loginBean) {
        // apply updates the preferences in memory at once and writes to disk in the background, so
        // the ids can be read straight away through the same preferences.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putString("userId", loginBean.getData().getId());
        edit.putString("shopId", loginBean.getData().getShopId());
        edit.apply();

        app.setUserId(loginBean.getData().getId());
        app.setUserName(loginBean.getData().getUserName());
        app.setRealName(loginBean.getData().getRealName());
        app.setShopId(loginBean.getData().getShopId());
        app.setShopName(loginBean.getData().getShopName());
        app.setPhone(loginBean.getData().getMobile());
        app.setStatus(loginBean.getData().getStatus());
        app.setCreateTime(loginBean.getData().getCreateTime());
        app.setCertStatus(loginBean.getData().getCertStatus());
        app.setHeadimage(loginBean.getData().getCover());

        // MainActivity is started and this screen is finished, so Back from the main screen does
        // not return to the login form.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are used, and data is then read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requstRegister:
                    user.setText(data.getStringExtra("phone"));
                    pwd.setText(data.getStringExtra("pwd"));
                    break;
                case requstRestPwd:
                    user.setText(data.getStringExtra("phone"));
                    pwd.setText(data.getStringExtra("pwd"));
                    break;
            }
        }
        // The superclass still receives every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
