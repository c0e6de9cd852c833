/*
 * Screen where a business user types a reply and sends it for the record whose id came in the
 * launching intent. initView loads the layout, reads the id and finds the input field, and
 * initTitle builds the title bar whose right-hand text starts the send. The right-click handler
 * reads replyContent, so it depends on initView having run. doReplay packs the id, the reply text
 * and the app's current user id, session and shop into a request. It serialises that request to
 * JSON and hands it to the base activity's request runner.
 */
package com.talretia.businessport.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.reqmodel.BusinessReplay;
import com.talretia.businessport.net.resmodel.BaseRes;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;

public class ReplyBuyerActivity extends BaseActivity {
    String id;
    private EditText replyContent;
    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View centerView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.title_c_textview, null);
        TextView tvTitle = (TextView) centerView;
        tvTitle.setText("回复");
        tvTitle.setTextColor(this.getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(centerView);

        LayoutInflater inflater = this.getLayoutInflater();
        View rightView = inflater.from(this).inflate(R.layout.title_rl_textview, null);
        TextView tvright = (TextView) rightView;
        tvright.setText("发表");
        tvright.setTextColor(getResources().getColor(R.color.white));
        titleBar.setRightView(rightView);

        View backView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(backView);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                ReplyBuyerActivity.super.onBackPressed();

            }

            @Override
            public void onRightClick(View view) {
                String content = replyContent.getText().toString();
                // TextUtils.isEmpty is true for an empty string, so an empty reply shows a prompt
                // and sends nothing. Whitespace-only text still passes.
                if (TextUtils.isEmpty(content)){
                    showToast("请填写内容");
                    return;
                }
                doReplay(content);
            }
        });
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.persian_green));

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        this.setMyContentView(R.layout.activity_replay_buyer);
         // getStringExtra gives null when the extra is missing, and that null goes into the
         // request unchanged.
         id = getIntent().getStringExtra("id");
        replyContent = (EditText) findViewById(R.id.reply_content);

    }

    private void doReplay(String content) {
        BusinessReplay businessReplay = new BusinessReplay.Builder()
                .id(id)
                .oper_user_id(app.user.getId())
                .reply(content)
                .sessionid(app.user.getSessionId())
                .shop_id(app.user.getShopId())
                .build();
        Gson gson = new Gson();
        // The same Gson instance serialises the request and, in the callback, parses the response.
        SafeNetWorkTask task= new SafeNetWorkTask(0,"",NetApi.business_reply,gson.toJson(businessReplay),new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                BaseRes baseRes = gson.fromJson(rawRes,BaseRes.class);
                // Status 1 counts as success: the server's description is toasted and the screen
                // closes. Any other status keeps the screen open and shows the description in a
                // dialog.
                if (baseRes.getStatus()==1){
                    showToast(baseRes.getDesc());
                    finish();
                }else {
                    showTipDialog(baseRes.getDesc(),-1);

                }

            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // On transport failure the code only shows a toast, so the typed text stays in
                // place and the user can tap send again.
                showToast("fail");
            }
        });
        this.doHttpRequest(task);

    }
}
