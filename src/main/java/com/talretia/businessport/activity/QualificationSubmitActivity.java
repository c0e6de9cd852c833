/*
 * Collects a merchant's qualification details: name, ID number, registration number, licence name,
 * validity and licence type, plus uploaded document photos. Each photo row opens the upload
 * activity with a photo_type extra and a matching request code; onActivityResult stores the
 * returned image URLs and rewrites the row label to an "uploaded" text. submit then checks the
 * text fields, those label texts and both radio groups, signs the parameters and sends them with a
 * GET request. Title-bar back, the hardware back key and a successful submit all leave through
 * tiaoZhuan, which decides the destination from the launching Intent's "type" extra.
 */
package com.talretia.businessport.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.CreateShopBean;
import com.talretia.businessport.util.Logger;
import com.talretia.businessport.util.SignUtils;
import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 资质提交页
 */

public class QualificationSubmitActivity extends BaseActivity {
    /**
     * These views are null until ButterKnife.bind in initView fills them.
     */
    @BindView(R.id.head_name_et)
    EditText headNameEt;
    @BindView(R.id.id_card_et)
    EditText idCardEt;
    @BindView(R.id.registration_no_et)
    EditText registrationNoEt;
    @BindView(R.id.license_name_et)
    EditText licenseNameEt;
    @BindView(R.id.idcard_ll)
    LinearLayout idcardLl;
    @BindView(R.id.hand_idcard_ll)
    LinearLayout handIdcardLl;
    @BindView(R.id.business_license_ll)
    LinearLayout businessLicenseLl;
    @BindView(R.id.idcard_tv)
    TextView idcardTv;
    @BindView(R.id.hand_idcard_tv)
    TextView handIdcardTv;
    @BindView(R.id.business_License_tv)
    TextView businessLicenseTv;
    @BindView(R.id.select_deadline_rb)
    RadioButton selectDeadlineRb;
    @BindView(R.id.long_term_effective_rb)
    RadioButton longTermEffectiveRb;
    @BindView(R.id.validity_rg)
    RadioGroup validityRg;
    @BindView(R.id.Individual_rb)
    RadioButton IndividualRb;
    @BindView(R.id.company_rb)
    RadioButton companyRb;
    @BindView(R.id.license_type_rg)
    RadioGroup licenseTypeRg;
    @BindView(R.id.submit_examine_btn)
    Button submitExamineBtn;
    /**
     * Rebuilt on every showContactServiceDialog call, so they refer to the most recently opened
     * dialog.
     */
    Dialog dialog;
    TextView cancel;
    TextView phoneNum;

    /**
     * Written only when a licence radio button's click reaches onViewClicked; stays null until
     * then.
     */
    private String licenseType;//执照类型 0个体户 1企业
    /**
     * Holds the picker's result formatted by getTime, or null for the long-term option; submitted
     * as validTime.
     */
    private String time;//到期时间
    /**
     * These four URL fields are filled only by onActivityResult after a successful upload return.
     */
    private String identityPositive;//身份证正面
    private String identityReverse;//身份证反面
    private String holdIdentity;//手持身份证
    private String businessLicense;//营业执照
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void initTitle(CustomTitleBar mCustomTitleBar) {
        TextView centerView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        centerView.setText("提交资质");
        centerView.setTextColor(getResources().getColor(R.color.humming_bird));
        mCustomTitleBar.setCenterView(centerView);
        View leftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        mCustomTitleBar.setLeftView(leftView);
        TextView rightView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_rl_textview, null);
        rightView.setText("联系客服");
        mCustomTitleBar.setRightView(rightView);
        // Title-bar back goes through the same routing as the hardware back key, so both leave the
        // screen the same way.
        mCustomTitleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                tiaoZhuan();
            }

            @Override
            public void onRightClick(View v) {
                showContactServiceDialog();
            }
        });
        mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    /**
     * Expects the launching Intent to carry a "type" string extra. "myShop" closes every tracked
     * activity and reopens MainActivity; "createStore" goes through resultFinish; any other value
     * falls back to the default back behaviour.
     */
    private void tiaoZhuan() {
        String type = getIntent().getStringExtra("type");
        if (type.equals("myShop")) {
            // Clearing the activity stack before starting MainActivity leaves MainActivity as the
            // only screen once this one finishes.
            BaseActivityManager.getInstance().finishAllActivity();
            startActivity(new Intent(QualificationSubmitActivity.this, MainActivity.class));
            finish();
        } else if (type.equals("createStore")) {
            resultFinish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tiaoZhuan();
            // Returning true consumes the back key, so the default back handling does not also run
            // after tiaoZhuan.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_qualification_submit);
        ButterKnife.bind(this);
        headNameEt.addTextChangedListener(textWatcher);
        idCardEt.addTextChangedListener(textWatcher);
        registrationNoEt.addTextChangedListener(textWatcher);
        licenseNameEt.addTextChangedListener(textWatcher);
        // The button starts enabled, so submit must repeat the completeness checks itself before
        // sending anything.
        submitExamineBtn.setEnabled(true);
        submitExamineBtn.setSelected(true);
    }

    /**
     * The label texts double as upload flags: onActivityResult sets exactly these strings, so a
     * row counts as uploaded only once its label reads so.
     */
    private void checkBtnStatus() {
        if (TextUtils.isEmpty(headNameEt.getText().toString()) ||
                TextUtils.isEmpty(idCardEt.getText().toString().trim()) ||
                TextUtils.isEmpty(registrationNoEt.getText().toString()) ||
                TextUtils.isEmpty(licenseNameEt.getText().toString()) ||
                !idcardTv.getText().toString().trim().equals("身份证已上传") ||
                !handIdcardTv.getText().toString().trim().equals("手持身份证已上传") ||
                !businessLicenseTv.getText().toString().trim().equals("营业执照已上传") ||
                !(selectDeadlineRb.isChecked() || longTermEffectiveRb.isChecked()) ||
                !(IndividualRb.isChecked() || companyRb.isChecked())) {
            submitExamineBtn.setEnabled(false);
            submitExamineBtn.setSelected(false);
        } else {
            submitExamineBtn.setEnabled(true);
            submitExamineBtn.setSelected(true);
        }
    }

    @OnClick({2131624262, 2131624264, 2131624266, 2131624269, 2131624270, 2131624268, 2131624274, 2131624275,
            2131624273, 2131624276})
    public void onViewClicked(View view) {
        // Built for every click, though only the three photo rows use it.
        Intent intent = new Intent(QualificationSubmitActivity.this, QualificationSuPhotoUploadActivity.class);
        switch (view.getId()) {
            // Request codes 0, 1 and 2 follow the photo_type values, and onActivityResult branches
            // on the same codes.
            case R.id.idcard_ll:
                intent.putExtra("photo_type", "0");
                startActivityForResult(intent, 0);
                break;
            case R.id.hand_idcard_ll:
                intent.putExtra("photo_type", "1");
                startActivityForResult(intent, 1);
                break;
            case R.id.business_license_ll:
                intent.putExtra("photo_type", "2");
                startActivityForResult(intent, 2);
                break;
            case R.id.Individual_rb:
                licenseType = "0";
                break;
            case R.id.company_rb:
                licenseType = "1";
                break;
            case R.id.select_deadline_rb:
                // The radio button becomes checked before a date is picked; submit still rejects
                // it while time is null.
                selectDeadline();
                break;
            case R.id.long_term_effective_rb:
                // Clearing time means validTime is sent as null for the long-term choice.
                time = null;
                break;
            case R.id.submit_examine_btn:
                submit();
                break;
        }
    }

    private void submit() {
        String principalStr = headNameEt.getText().toString();
        String identityNumber = idCardEt.getText().toString();
        String registerNumber = registrationNoEt.getText().toString();
        String licenseName = licenseNameEt.getText().toString();
        // Since && binds tighter than ||, the validity term reads (deadline checked and time set)
        // or long-term checked. Example: the deadline button is checked but the picker was
        // dismissed without a choice, so time is null, this whole condition fails, and the
        // "incomplete" toast shows.
        if (!(TextUtils.isEmpty(headNameEt.getText().toString()) ||
                TextUtils.isEmpty(idCardEt.getText().toString().trim()) ||
                TextUtils.isEmpty(registrationNoEt.getText().toString()) ||
                TextUtils.isEmpty(licenseNameEt.getText().toString()) ||
                !idcardTv.getText().toString().trim().equals("身份证已上传") ||
                !handIdcardTv.getText().toString().trim().equals("手持身份证已上传") ||
                !businessLicenseTv.getText().toString().trim().equals("营业执照已上传") ||
                !(selectDeadlineRb.isChecked() && time != null || longTermEffectiveRb.isChecked()) ||
                !(IndividualRb.isChecked() || companyRb.isChecked()))) {
            // The MD5 sign is computed over every entry put so far, and it is added last so it is
            // not part of its own input.
            Map<String, String> parmMap = SignUtils.getParameters();
            parmMap.put("businessLicense", businessLicense);
            parmMap.put("holdIdentity", holdIdentity);
            parmMap.put("identityNumber", identityNumber);
            parmMap.put("identityPositive", identityPositive);
            parmMap.put("identityReverse", identityReverse);
            parmMap.put("licenseName", licenseName);
            parmMap.put("licenseType", licenseType);
            parmMap.put("principal", principalStr);
            parmMap.put("registerNumber", registerNumber);
            parmMap.put("validTime", time);
            parmMap.put("sign", SignUtils.getSignMD5(parmMap));
            // The progress dialog is dismissed on both the success and the error path.
            showProcessDialog("");
            OkGo.get(HttpApi.qualification_submit).params(parmMap)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String body, Call call, Response response) {
                            CreateShopBean bean = new Gson().fromJson(body, CreateShopBean.class);
                            dismissProcessDialog();
                            // A response code of 0 means success and triggers the same exit route
                            // as the back key; any other code shows the server's message and keeps
                            // the screen open.
                            if (bean.getCode() == 0) {
                                showToast("提交成功");
                                tiaoZhuan();
                            } else {
                                showToast(bean.getMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            e.printStackTrace();
                            dismissProcessDialog();
                            showToast("提交失败");
                        }
                    });
        } else {
            showToast("请输入完整信息");
        }
    }


    private void selectDeadline() {
        // Confirming the picker overwrites time; cancelling or tapping outside it leaves the
        // previous value unchanged.
        TimePickerView pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                time = getTime(date);
                Logger.d(time);
            }

        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.text3))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.text3))//取消按钮文字颜色
                .isCenterLabel(false) //是否显示标签
                .build();
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current date each time.
        pvCustomTime.setDate(calendar);
        pvCustomTime.show();
    }

    public String getTime(Date date) {//可根据需要自行截取数据显示
        // Only the letters y, M and d are pattern fields, so the digits and colons print as
        // written: any time of day on a given date yields that date followed by 00:00:00, in the
        // default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        return format.format(date);
    }

    private void showContactServiceDialog() {
        View view = View.inflate(this, R.layout.dialog_contact_customer_service, null);
        phoneNum = (TextView) view.findViewById(R.id.phone_num);
        cancel = (TextView) view.findViewById(R.id.cancel);
        phoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away without a confirm screen, so it relies on the
                // phone-call permission being granted.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNum.getText().toString()));
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown at the bottom of the window with the getPhotoDialog style; the cancel handler
        // dismisses whichever dialog this field holds.
        dialog = new Dialog(this, R.style.getPhotoDialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less returns change nothing, so previously uploaded URLs and labels
        // stay in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 0) {
                // Each request code expects its own "type" value in the result; a mismatch is
                // ignored. Request 0 stores both the front and back ID card URLs from one result.
                if (data.getStringExtra("type").equals("idcard")) {
                    identityPositive = data.getStringExtra("idcardPositiveUrl");
                    identityReverse = data.getStringExtra("idcardOppositeUrl");
                    idcardTv.setTextColor(getResources().getColor(R.color.text3));
                    idcardTv.setText("身份证已上传");
                }
            } else if (requestCode == 1) {
                if (data.getStringExtra("type").equals("idcardHandUrl")) {
                    holdIdentity = data.getStringExtra("idcardHandUrl");
                    handIdcardTv.setTextColor(getResources().getColor(R.color.text3));
                    handIdcardTv.setText("手持身份证已上传");
                }
            } else if (requestCode == 2) {
                if (data.getStringExtra("type").equals("businessLicenseUrl")) {
                    businessLicense = data.getStringExtra("businessLicenseUrl");
                    businessLicenseTv.setTextColor(getResources().getColor(R.color.text3));
                    businessLicenseTv.setText("营业执照已上传");
                }
            }
        }
    }
}
