/*
 * Collects a new bank card's details and submits them to bind the card: a bank picked from a list
 * sent by the server, the card number, the holder's name, a phone number and an SMS code. initView
 * attaches one TextWatcher to the five inputs so that checkBtnStatus recomputes both buttons after
 * every edit, and then fetches the bank list. Asking for a code starts a background countdown
 * thread that updates the code button through runOnUiThread. stopCountTime interrupts that thread
 * before a new one starts and when the activity is destroyed. A successful bind sets RESULT_OK
 * with an extra and finishes.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.StringDialogCallback;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.net.resmodel.SMSCodeBean;
import com.talretia.businessport.net.resmodel.SelectBankCardListBean;
import com.talretia.businessport.ui.WheelDialog;
import com.talretia.businessport.util.JsonUtil;
import com.talretia.businessport.util.SignUtils;
import com.talretia.businessport.util.VersionUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BankCardAddActivity extends BaseActivity {

    @BindView(R.id.card_name)
    EditText cardName;
    @BindView(R.id.card_num)
    EditText cardNum;
    @BindView(R.id.card_num_tv)
    TextView cardNumTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.auth_code_et)
    EditText authCodeEt;
    @BindView(R.id.get_auth_code)
    Button getAuthCode;
    @BindView(R.id.sure_pass_et)
    LinearLayout surePassEt;
    @BindView(R.id.card_type_rl)
    RelativeLayout cardTypeRl;
    @BindView(R.id.card_num_title_tv)
    TextView cardNumTitleTv;
    @BindView(R.id.next_step)
    TextView nextStep;
    /**
     * Bank names passed to the wheel dialog, in the same order as data.
     */
    private List<String> bankcardList;
    /**
     * Full bank records from the server. They share their index with bankcardList, which lets
     * onSure map a wheel position back to a record.
     */
    private List<SelectBankCardListBean.DataBean> data;

    /**
     * Shared by all watched inputs; only afterTextChanged acts, by recomputing the button states.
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
    @BindView(R.id.settled_dataTv)
    TextView settledDataTv;


    /**
     * At most one countdown is held here; countTime2Enable clears the old one through
     * stopCountTime before starting another.
     */
    Thread countThread;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView center = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        center.setText("新增银行卡");
        center.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(center);
        View leftiv = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(leftiv);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_bank_card_add);
        ButterKnife.bind(this);
        cardName.addTextChangedListener(textWatcher);
        cardNum.addTextChangedListener(textWatcher);
        phoneEt.addTextChangedListener(textWatcher);
        // The bank field is a TextView filled from the dialog; it is watched too, so choosing a
        // bank updates the buttons.
        cardNumTv.addTextChangedListener(textWatcher);
        authCodeEt.addTextChangedListener(textWatcher);
        // Created before getCardType because its success callback clears and refills this list.
        bankcardList = new ArrayList<>();
        // All fields start empty, so this first call disables both buttons.
        checkBtnStatus();
        getCardType();
    }

    /**
     * The code button is enabled only when the phone text is 11 characters matching a 1 followed
     * by ten digits, as with "12345678901". An 11-character text that fails the pattern, such as
     * "2234567890a", shows a format toast. Shorter or empty text disables the button without a
     * toast.
     */
    private void checkBtnStatus() {
        if (!TextUtils.isEmpty(phoneEt.getText().toString())) {
            if (phoneEt.getText().toString().length() == 11) {
                if (phoneEt.getText().toString().matches("^1\\d{10}$")) {
                    getAuthCode.setEnabled(true);
                    getAuthCode.setSelected(true);
                } else {
                    showToast("请输入正确格式的手机号码");
                    getAuthCode.setEnabled(false);
                    getAuthCode.setSelected(false);
                }
            } else {
                getAuthCode.setEnabled(false);
                getAuthCode.setSelected(false);
            }
        } else {
            getAuthCode.setEnabled(false);
            getAuthCode.setSelected(false);
        }
        // Next step needs a chosen bank, the holder's name, a card number of at least 16
        // characters, the phone and the code, all non-empty. The phone format is not checked here
        // but is checked on click. Selected is set together with enabled, so the selected state
        // tracks the enabled state.
        if (!TextUtils.isEmpty(cardNumTv.getText().toString()) && !TextUtils.isEmpty(cardName.getText().toString()) && !TextUtils.isEmpty(cardNum.getText().toString())
                && cardNum.getText().toString().length() >= 16 && !TextUtils.isEmpty(phoneEt.getText().toString()) && !TextUtils.isEmpty(authCodeEt.getText().toString())) {
            nextStep.setEnabled(true);
            nextStep.setSelected(true);
        } else {
            nextStep.setEnabled(false);
            nextStep.setSelected(false);
        }
    }

    /**
     * Checks again on click. For the code button: an empty phone, then a phone that fails
     * JsonUtil.isPhone, each stop with a toast. For next step: name, card number, phone, phone
     * format and code are checked in that order, and the first failure shows its toast. The bank
     * and the card length are not checked again here.
     */
    @OnClick({R.id.get_auth_code, R.id.next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_auth_code:
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    showToast("请输入手机号");
                } else if (!JsonUtil.isPhone(phoneEt.getText().toString())) {
                    showToast("请输入正确格式的手机号码");
                } else {
                    getSMSCode(phoneEt.getText().toString());
                }
                break;
            case R.id.next_step:
                if (TextUtils.isEmpty(cardName.getText().toString())) {
                    showToast("请输入持卡人姓名");
                } else if (TextUtils.isEmpty(cardNum.getText().toString())) {
                    showToast("请输入卡号");
                } else if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    showToast("请输入手机号");
                } else if (!JsonUtil.isPhone(phoneEt.getText().toString())) {
                    showToast("请输入正确格式的手机号码");
                } else if (TextUtils.isEmpty(authCodeEt.getText().toString())) {
                    showToast("请输入验证码");
                } else {
                    doBindBankcard();
                }
                break;
        }
    }

    /**
     * Every form field goes in before the sign is computed, so the signature covers them all. The
     * request is sent as a multipart POST.
     */
    private void doBindBankcard() {
        Map<String, String> parameters = SignUtils.getParameters();
        parameters.put("bankName", cardNumTv.getText().toString());
        parameters.put("cardNo", cardNum.getText().toString());
        parameters.put("userName", cardName.getText().toString());
        parameters.put("mobile", phoneEt.getText().toString());
        parameters.put("code", authCodeEt.getText().toString());
        parameters.put("sign", SignUtils.getSignMD5(parameters));
        OkGo.post(HttpApi.bindingBankCard)
                .params(parameters)
                .isMultipart(true)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                        if (baseBean.getCode() == 0) {
                            showToast("新增银行卡成功");
                            Intent intent = new Intent();
                            intent.putExtra("success", "ok");
                            // BankCardActivity opens this screen with startActivity, so it does
                            // not read this result and reloads in onRestart instead.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failure only dismisses the progress dialog; no message is shown.
                        dismissProcessDialog();
                    }
                });

    }

    /**
     * Calling stopCountTime first means a second code request cannot leave two threads writing to
     * the button. With seconds = 60, the thread posts the labels 60 down to 1, one per second,
     * decrementing after each post. When i reaches 0 or the sleep is interrupted, the loop ends
     * and the button is re-enabled with its original text; this reset also runs after an
     * interrupt.
     */
    private void countTime2Enable(final long seconds) {
        stopCountTime();
        countThread = new Thread(new Runnable() {
            long i = seconds;

            @Override
            public void run() {
                while (i > 0) {
                    // A final copy is taken because i is decremented before the posted Runnable
                    // runs.
                    final long left = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            getAuthCode.setEnabled(false);
                            getAuthCode.setText(left + "s后重发");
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAuthCode.setEnabled(true);
                        getAuthCode.setText("获取验证码");
                    }
                });
            }
        });
        countThread.start();
    }

    boolean canCount = false;

    /**
     * Interrupts the running countdown and drops the reference, so the next countTime2Enable
     * starts fresh.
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
        super.onDestroy();
        // Ends the countdown thread when the activity is destroyed.
        stopCountTime();
    }


    /**
     * Tapping the bank field opens the bank picker.
     */
    @OnClick(R.id.card_num_tv)
    public void onViewClicked() {
        showBanksDialog();

    }

    /**
     * The progress dialog is shown before the request and dismissed in both callbacks. On code 0,
     * bankcardList is cleared and rebuilt from the records. An empty list hides the bank field,
     * and that field is also the tap target that opens the picker.
     */
    private void getCardType() {
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        showProcessDialog("");
        OkGo.get(HttpApi.bankList).params(parmMap).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                SelectBankCardListBean selectBankCardListBean = new Gson().fromJson(s, SelectBankCardListBean.class);
                dismissProcessDialog();
                if (selectBankCardListBean.getCode() == 0) {
                    data = selectBankCardListBean.getData();
                    bankcardList.clear();
                    if (data.size()>0){
                        for (SelectBankCardListBean.DataBean dataBean:data){
                            bankcardList.add(dataBean.getBankName());
                        }
                    }else if (data.size()==0){
                        cardNumTv.setVisibility(View.GONE);
                    }

                } else {
                    showToast(selectBankCardListBean.getMsg());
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
     * The listener is attached after show(). onSure takes the name from data by position rather
     * than using the text argument. Setting the bank text fires the watcher, which re-runs
     * checkBtnStatus.
     */
    private void showBanksDialog() {
        WheelDialog wheelDialog = new WheelDialog(this, bankcardList);
        wheelDialog.show();
        wheelDialog.setOnSelectItemListener(new WheelDialog.OnSelectItemListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure(String text,int pos) {
                cardNumTv.setVisibility(View.VISIBLE);
                cardNumTv.setText(data.get(pos).getBankName());
                settledDataTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds its own map instead of using SignUtils.getParameters: a fixed userId of "0", the app
     * name and version, the phone and an smsType of "3". The sign is added last, over those
     * fields. Code 0 starts the 60-second countdown; other codes show the server's message.
     */
    private void getSMSCode(String phone) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("userId", "0");
        parmMap.put("app_name", "wish_android");
        parmMap.put("app_version", VersionUtils.getAppVersionName(this));
        parmMap.put("mobile", phone);
        parmMap.put("smsType", "3");
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        showProcessDialog("");
        OkGo.get(HttpApi.send_sms_code).params(parmMap).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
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
                super.onError(call, response, e);
                e.printStackTrace();
                dismissProcessDialog();
                showToast("获取验证码失败");
            }
        });

    }
}
