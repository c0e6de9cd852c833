/*
 * Shows the platform's about page: when the view is set up, it requests signed content from the
 * server and renders the returned HTML in a WebView. initView inflates the layout and finds the
 * WebView before starting the request, so the field is set before any response arrives. A progress
 * dialog covers the request and is dismissed on both success and error.
 */
package com.talretia.businessport.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.AboutPlatformBean;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AboutUsActivity extends BaseActivity {
    /**
     * Assigned in initView and filled only from the request callback.
     */
    private WebView webviewContainer;

    @Override
    protected void initTitle(CustomTitleBar mCustomTitleBar) {
        TextView mTitle = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null, false);
        mTitle.setText("关于平台");
        mTitle.setTextColor(getResources().getColor(R.color.humming_bird));
        mCustomTitleBar.setCenterView(mTitle);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        mCustomTitleBar.setLeftView(view);
        mCustomTitleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                // Calls the superclass back handling directly instead of any override in this
                // class.
                AboutUsActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_about_us);
        webviewContainer = (WebView) findViewById(R.id.webview_container);
        getAboutUs();
    }

    /**
     * Adds type 1 to the common parameters, then signs the finished map; sign goes in last so
     * every other entry is present when getSignMD5 computes it.
     */
    private void getAboutUs(){
        Map<String,String> parmMap= SignUtils.getParameters();
        parmMap.put("type","1");
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        showProcessDialog("");
        OkGo.get(HttpApi.about_platform)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        final AboutPlatformBean aboutPlatformBean = gson.fromJson(s, AboutPlatformBean.class);
                        dismissProcessDialog();
                        // A code of 0 marks success; any other code shows the server's message
                        // instead of content.
                        if (aboutPlatformBean.getCode() == 0) {
                            // The HTML text is loaded as UTF-8 with empty base and history URLs
                            // rather than fetched from a URL.
                            webviewContainer.loadDataWithBaseURL("",aboutPlatformBean.getData().getContent() , "text/html", "UTF-8","");
                        } else {
                            showToast(aboutPlatformBean.getMsg());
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

}
