/*
 * A feedback form. doSubmit refuses empty text with a toast. Otherwise it adds the text to the
 * common parameters from SignUtils and signs them. It then sends a GET request to HttpApi.feedback
 * through OkGo while a progress dialog is shown. A response with code 0 confirms with a toast and
 * closes the screen, and any other code shows the server's message while keeping the text. A
 * request error dismisses the dialog and shows a generic toast.
 */
package com.talretia.businessport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AdvicesReportActivity extends BaseActivity {

    private EditText adviceContent;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        //中间标题
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("意见反馈");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);


        //返回
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                AdvicesReportActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_advices_report);

        adviceContent = (EditText) findViewById(R.id.advice_content);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSubmit();
            }
        });
    }

    private void doSubmit() {
        String content = adviceContent.getText().toString();
        // The text is not trimmed, so input made only of whitespace passes this check and is
        // submitted.
        if (TextUtils.isEmpty(content)) {
            showToast("请填写建议");
        } else {
            Map<String, String> parmMap = SignUtils.getParameters();
            parmMap.put("content", content);
            // The sign entry is put after the content, so the signature is computed from a map
            // that already holds the feedback text.
            parmMap.put("sign", SignUtils.getSignMD5(parmMap));

            // Both the success and the error callback dismiss this dialog before acting on the
            // result.
            showProcessDialog("");
            OkGo.get(HttpApi.feedback)
                    .params(parmMap)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            BaseBean baseBean = gson.fromJson(s, BaseBean.class);

                            dismissProcessDialog();
                            // Code 0 means the feedback was accepted, and the screen finishes
                            // right after the toast.
                            if (baseBean.getCode() == 0) {
                                showToast("提交成功");
                                finish();
                            } else {
                                // A non-zero code shows the server's message and leaves the form
                                // open with the text still in place.
                                showToast(baseBean.getMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The error is printed and reported only as a generic toast, and the
                            // form stays open for another try.
                            super.onError(call, response, e);
                            e.printStackTrace();
                            dismissProcessDialog();
                            showToast("失败");

                        }
                    });
        }
    }
}
