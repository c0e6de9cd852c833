/*
 * Shows a dialog that confirms a cash withdrawal with an SMS code. Building it inflates the layout
 * and at once requests a code for the given phone; the user then types the code and submits it
 * with the card, phone and amount. Both requests are OkGo calls whose parameter maps are signed by
 * SignUtils.getSignMD5, and their callbacks parse the JSON reply with Gson and report the result
 * in a toast. A CountDownTimer field locks the resend button for 60 seconds after each successful
 * send, and dismiss cancels it. A successful withdrawal posts a TakeCashUpdata event on the
 * default EventBus before the dialog closes.
 */
package com.talretia.businessport.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.event.TakeCashUpdata;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.net.resmodel.SMSCodeBean;
import com.talretia.businessport.util.SignUtils;
import com.talretia.businessport.util.VersionUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TakeCashDialog extends Dialog implements View.OnClickListener{

    TextView titleDialog;
    TextView textOne;
    TextView phoneTv;
    TextView phoneStarTv;
    TextView textTwo;
    TextView textThree;
    EditText codeEt;
    Button getAuthCode;
    Button okBt;

    private Context context;
    private String phone;
    /**
     * Last four characters of phone, the only part of the number this class puts on screen.
     */
    private String endFourPhone;
    private String cardId;
    private String withdrawalAmount;
    /**
     * Replaced on every successful send, so only the latest timer is kept for dismiss to cancel.
     */
    CountDownTimer timer;


    public TakeCashDialog(Context context, String phone, String cardId, String withdrawalAmount) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.phone = phone;
        this.cardId = cardId;
        this.withdrawalAmount = withdrawalAmount;
        // Requires phone to have at least four characters, or substring throws; for "5550123" this
        // gives "0123".
        endFourPhone = phone.substring(phone.length() - 4, phone.length());
        // Because initView ends with getSMSCode, creating the dialog sends a code request even
        // before show is called.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.take_cash_dialog_layout, null);
        titleDialog = (TextView) view.findViewById(R.id.title_dialog);
        textOne = (TextView) view.findViewById(R.id.text_one);
        phoneTv = (TextView) view.findViewById(R.id.phone_tv);
        phoneTv.setText(endFourPhone);
        phoneStarTv = (TextView) view.findViewById(R.id.phone_star_tv);
        textTwo = (TextView) view.findViewById(R.id.text_two);
        textThree = (TextView) view.findViewById(R.id.text_three);
        codeEt = (EditText) view.findViewById(R.id.code_et);
        getAuthCode = (Button) view.findViewById(R.id.get_auth_code);
        okBt = (Button) view.findViewById(R.id.ok_bt);
        getAuthCode.setOnClickListener(this);
        okBt.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated view is added with wrap-content size, so the dialog is sized by its content
        // inside the custom_dialog style.
        addContentView(view, params);
        getSMSCode(phone);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is told apart by comparing view
        // ids.
        if(v.getId() == getAuthCode.getId()){
            getSMSCode(phone);
        }else if(v.getId() == okBt.getId()){
            // The check trims first, so a code of only spaces is rejected with a toast and no
            // request is sent.
            if(TextUtils.isEmpty(codeEt.getText().toString().trim())){
                Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
            }else{
                getTiXian();
            }
        }
    }

    private void startCountDown(int time) {
        // Ticks every 1000 ms over the given total; onTick keeps the button disabled and selected
        // so it can't resend mid-countdown.
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                getAuthCode.setEnabled(false);
                getAuthCode.setSelected(true);
                // Integer division truncates, so 59999 ms remaining shows as 59.
                getAuthCode.setText("重新获取(" + l / 1000 + ")");
            }

            @Override
            public void onFinish() {
                getAuthCode.setEnabled(true);
                getAuthCode.setSelected(false);
                getAuthCode.setText("获取验证码");
            }
        };
        timer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling stops pending ticks from changing the button after the dialog is gone; timer
        // is null when no send has succeeded yet.
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    /**
     * 获取验证码
     */
    private void getSMSCode(String phone) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("userId", "0");
        parmMap.put("app_name", "wish_android");
        parmMap.put("app_version", VersionUtils.getAppVersionName(context));
        parmMap.put("mobile", phone);
        parmMap.put("smsType", "4");
        // The sign is computed after every other key is put and before "sign" itself is added, so
        // it covers exactly the five fields above.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        OkGo.get(HttpApi.send_sms_code)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SMSCodeBean smsCodeBean = new Gson().fromJson(s, SMSCodeBean.class);
                        if (smsCodeBean.getCode() == 0) {
                            // Only a code of 0 starts the 60000 ms lockout; on any other code the
                            // button stays usable for an immediate retry.
                            startCountDown(60000);
                            Toast.makeText(context, "验证码已经发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // On failure the server's message is read from the data field of the
                            // reply and shown as is.
                            Toast.makeText(context, smsCodeBean.getData(), Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void getTiXian() {
        // Starts from the shared base parameters supplied by SignUtils.getParameters, then adds
        // the withdrawal fields before signing.
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("cardId", cardId);
        parmMap.put("code", codeEt.getText().toString());
        parmMap.put("mobile", phone);
        parmMap.put("withdrawalAmount", withdrawalAmount);
        // As in getSMSCode, "sign" is put last so it is not part of its own input.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        OkGo.post(HttpApi.withdrawalSubmit)
                .params(parmMap)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                        // A code of 0 means success; any other code shows the server's msg.
                        if (baseBean.getCode() == 0) {
                            startCountDown(60000);
                            Toast.makeText(context, "提现成功", Toast.LENGTH_SHORT).show();
                            // Posted before dismiss so subscribers can refresh their balance data
                            // while this dialog closes.
                            EventBus.getDefault().post(new TakeCashUpdata());
                            dismiss();
                        } else {
                            Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            // Every outcome, whether success, server error or network error,
                            // closes the dialog, so any retry goes through a new dialog instance.
                            dismiss();
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        Toast.makeText(context, "提现失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
    }
}
