/*
 * Shows a splash image, loads saved credentials into the shared user, and after 500 ms chooses
 * where to go. On first use, or with a missing name or password, it opens LoginActivity. Otherwise
 * it logs in with the saved credentials; on success it copies the profile into app.user and opens
 * MainActivity, and on any failure it shows a message and opens LoginActivity. Every path finishes
 * the splash.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.LoginRes;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    private ImageView launcherBg;
    Timer timer;
    TimerTask task;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar mTitleBar) {

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setContentView(R.layout.activity_splash);
        launcherBg = findViewById(R.id.launcher_bg);

        Glide.with(this).load(R.mipmap.splash).centerCrop().into(launcherBg);
        checkLogin();
        // TimerTask runs on the timer's background thread, so GoInto is posted back to the UI
        // thread before it starts activities.
        timer = new Timer();
        task=new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        GoInto();

                    }
                });
            }
        };
        timer.schedule(task,500); //  (500毫秒后执行任务)
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending task from firing after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    private void checkLogin(){
        // A missing key yields null, which GoInto treats as having no saved login.
        app.user.setLogin_name(app.personalInfo.getString("user_login_name",null));
        app.user.setPwd(app.personalInfo.getString("pwd",null));
    }

    private void GoInto(){
        // First use goes straight to login, even when credentials are saved.
        if( app.getFirstUse()){
            Intent it=new Intent(this,LoginActivity.class);
            startActivity(it);
            finish();
        }else{
            if(app.user.getLogin_name()!=null&&app.user.getPwd()!=null){
                login(app.user.getLogin_name(),app.user.getPwd());
            }else{
                Intent it=new Intent(this,LoginActivity.class);
                startActivity(it);
                finish();
            }
        }
    }
    private void login(String login_name,String pwd){
        JsonObject jo = new JsonObject();
        jo.addProperty("user_login_name", login_name);
        jo.addProperty("user_login_pwd", pwd);
        // Sends the credentials as a JSON body under task id 1 with the tag "login".
        doHttpRequest(
                new SafeNetWorkTask(1, "login", NetApi.login, jo.toString(),
                        new NetWorkTask.OnTaskDoneCallBack() {
                            @Override
                            public void onTaskDoneSucess(String rawRes, int taskId, String feedBack) {
                                Gson gson = new Gson();
                                LoginRes userLogin = gson.fromJson(rawRes, LoginRes.class);
                                //status 1代表成功
                                if(userLogin.getStatus().equals("1")){
                                    handleResult(userLogin);
                                }else{
                                    // Shows the server's description of the failure before falling
                                    // back to the login screen.
                                    showToast(userLogin.getDesc());
                                    Intent it=new Intent(SplashActivity.this,LoginActivity.class);
                                    startActivity(it);
                                    finish();
                                }
                            }

                            @Override
                            public void onTaskDoneFail(String rawRes, int taskId, String feedBack) {
                                showToast("登录失败");
                                Intent it=new Intent(SplashActivity.this,LoginActivity.class);
                                startActivity(it);
                                finish();
                            }
                        }));
    }
    private void handleResult(LoginRes result){
        app.user.setShopInfo(result.getResultInfos().getShopInfo());
        // Numeric ids are turned into strings by concatenating them with an empty string.
        app.user.setId(""+result.getResultInfos().getUser_id());
        app.user.setName(result.getResultInfos().getUser_name());
        app.user.setPhone(result.getResultInfos().getUser_phone());
        app.user.setUserCode(result.getResultInfos().getUser_code());
        app.user.setSessionId(result.getResultInfos().getSessionid());
        app.user.setAvatar(result.getResultInfos().getUser_avatar());
        app.user.setEmail(result.getResultInfos().getEmail());
        app.user.setUser_nick(result.getResultInfos().getUser_nick());
        app.user.setShopId(""+result.getResultInfos().getShop_id());
        app.user.setUser_level(""+result.getResultInfos().getUser_level());
        app.user.setUser_type(""+result.getResultInfos().getUser_type());
        app.user.setRole_id(""+result.getResultInfos().getRole_id());
        app.user.setRole_code(result.getResultInfos().getRole_code());
        app.user.setRole_name(result.getResultInfos().getRole_name());

        // MainActivity opens only after the whole profile, including the session id, has been
        // stored.
        Intent it = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(it);
        finish();
    }
}
