/*
 * Shows the help centre. initView binds a WebView and calls getHelp, which requests the
 * help_center endpoint without body parameters. When the Gson-parsed PlatformInfo reply has status
 * 1, its HTML is loaded into the WebView. Other statuses leave the page blank, and request
 * failures show a toast.
 */
package com.talretia.businessport.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.PlatformInfo;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;

public class HelpActivity extends BaseActivity {
    private WebView webviewContainer;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("帮助中心");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                HelpActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
            }
        });

        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_help);
        // Bound before getHelp runs, since the response callback writes into it.
        webviewContainer =(WebView)findViewById(R.id.webview_container);

        getHelp();
    }

    private void getHelp() {
        // Uses task code 1 with an inline callback; unlike the order screen, it sends no session
        // id.
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.help_center,
                "", new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String respContent, int taskCode, String taskTag) {
                Gson gson = new Gson();
                PlatformInfo platform = gson.fromJson(respContent, PlatformInfo.class);
                // Status is numeric here; any value other than 1 silently leaves the page empty.
                if (platform.getStatus() == 1) {
                    // The result's context field is treated as a complete HTML string and loaded
                    // directly as text/html in UTF-8, rather than fetched by URL.
                    webviewContainer.loadDataWithBaseURL("", platform.getResult().getContext(), "text/html", "UTF-8", "");
                }
            }

            @Override
            public void onTaskDoneFail(String errorMsg, int taskCode, String taskTag) {
                // Request failures show a generic toast, and the WebView stays empty.
                showToast("失败");
            }
        }));
    }
}
