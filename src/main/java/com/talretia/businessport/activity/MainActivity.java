/*
 * Home screen of the merchant app: it binds the dashboard tiles, shows the shop name and avatar,
 * and sends taps on to other screens. The four feature tiles open their screens only when the shop
 * id and certification status cached on app allow it. A broadcast receiver registered in initView
 * turns incoming push extras into a local notification. The header is refreshed by setData in
 * three cases: after a result from MyShopActivity, on an UpdateUserInfo event, and at startup.
 * onDestroy undoes both the receiver and the EventBus registration.
 */
package com.talretia.businessport.activity;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.entity.JpushMsg;
import com.talretia.businessport.event.UpdateUserInfo;
import com.common.ui.CustomTitleBar;
import com.common.ui.customimageview.CircleImageView;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout orderManagerLl;

    private LinearLayout accountCenterLl;

    private LinearLayout scanOrderNoLl;

    private LinearLayout commitManagerLl;
    private ImageView messageIv;
    private ImageView settingIv;
    private CircleImageView avatar;

    private LinearLayout nameLl;

    private TextView name;
    private MessageReceiver mMessageReceiver;
    /**
     * Action the receiver filters on. Only broadcasts sent with exactly this action reach
     * onReceive.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    public static final String KEY_TITLE = "title";
    /**
     * KEY_MESSAGE and KEY_EXTRAS are the extra names read by MessageReceiver.onReceive.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The layout must be set before the findViewById calls below, otherwise every lookup
        // returns null and the listener calls throw.
        setContentView(R.layout.activity_main);
        orderManagerLl = (LinearLayout) findViewById(R.id.order_manager_ll);
        accountCenterLl = (LinearLayout) findViewById(R.id.account_center_ll);
        scanOrderNoLl = (LinearLayout) findViewById(R.id.scan_order_no_ll);
        commitManagerLl = (LinearLayout) findViewById(R.id.commit_manager_ll);
        messageIv = (ImageView) findViewById(R.id.message_iv);
        settingIv = (ImageView) findViewById(R.id.setting_iv);
        avatar = (CircleImageView) findViewById(R.id.avatar);
        nameLl = (LinearLayout) findViewById(R.id.name_ll);
        name = (TextView) findViewById(R.id.name);

        messageIv.setOnClickListener(this);
        settingIv.setOnClickListener(this);
        orderManagerLl.setOnClickListener(this);
        accountCenterLl.setOnClickListener(this);
        scanOrderNoLl.setOnClickListener(this);
        commitManagerLl.setOnClickListener(this);
        avatar.setOnClickListener(this);
        name.setOnClickListener(this);
        // setData needs name and avatar, which are looked up above, so it runs after them. The
        // receiver and EventBus registrations made here are both released in onDestroy.
        registerMessageReceiver();
        setData();
        // EventBus needs at least one @Subscribe method on this class for register to succeed,
        // which is onEventBusCome below.
        EventBus.getDefault().register(this);


    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // High priority puts this receiver ahead of lower-priority receivers when this action is
        // sent as an ordered broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);

        // The receiver is registered at runtime on this activity, so it only receives broadcasts
        // until unregisterReceiver runs in onDestroy.
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * A non-static inner class, so onReceive can call showNotification on the enclosing activity.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                // Missing or empty extras are ignored. Otherwise Gson maps the JSON onto JpushMsg,
                // and only its content is passed on as the notification text.
                if (!TextUtils.isEmpty(extras)) {
                    JpushMsg jpushMsg = new Gson().fromJson(extras, JpushMsg.class);
                    String content = jpushMsg.getContent();
                    showNotification(content);
                }
            }
        }
    }

    /**
     * Each call builds a fresh notification style, with auto-cancel, lights, sound and vibration,
     * and registers it with JPush under builder id 1. It then posts a local notification carrying
     * the given content and a fixed title.
     */
    private void showNotification(String content) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为自动消失并亮灯
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动和呼吸灯
        JPushInterface.setPushNotificationBuilder(1, builder);
        JPushLocalNotification jPushLocalNotification = new JPushLocalNotification();
        jPushLocalNotification.setContent(content);
        jPushLocalNotification.setTitle("星河商家端");
        JPushInterface.addLocalNotification(this, jPushLocalNotification);
    }



    /**
     * Fills the header from values cached on app. Glide caches the avatar on disk and shows the
     * default portrait if the load fails, for example when the head image is missing.
     */
    private void setData() {
        name.setText(app.getShopName());
        Glide.with(this).load(app.getHeadimage()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.pic_logo_headportrait).into(avatar);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front and used by whichever branch matches. Branches match by
        // comparing the tapped view's id with each field's id.
        Intent intent = new Intent();
        if (v.getId() == messageIv.getId()) {
            intent.setClass(this,MessageActivity.class);
            startActivity(intent);

        } else if (v.getId() == settingIv.getId()) {
            intent.setClass(this,SettingActivity.class);
            startActivity(intent);
        } else if (v.getId() == orderManagerLl.getId()) {
            // The four feature tiles share the same gate. Shop id "0" gets the not-joined toast.
            // Status "2" lets the tile through, and "1" gets the please-wait toast. Any other
            // status, for example "0" or "3", also gets the not-joined toast.
            if (!app.getShopId().equals("0")) {
                if (app.getCertStatus().equals("2")){
                    intent.setClass(this,OrderManagerActivity.class);
                    startActivity(intent);
                } else if (app.getCertStatus().equals("1")){
                    showToast("已提交申请，请耐心等待。");
                }else {
                    showToast("您还没有入驻。");
                }
            } else {
                showToast("您还没有入驻。");
            }

        } else if (v.getId() == accountCenterLl.getId()) {
            if (!app.getShopId().equals("0")) {
                if (app.getCertStatus().equals("2")){
                    intent.setClass(this,AccountCenterActivity.class);
                    startActivity(intent);
                }else if (app.getCertStatus().equals("1")){
                    showToast("已提交申请，请耐心等待。");
                }else {
                    showToast("您还没有入驻。");
                }
            } else {
                showToast("您还没有入驻。");
            }

        } else if (v.getId() == scanOrderNoLl.getId()) {
            if (!app.getShopId().equals("0")) {
                if (app.getCertStatus().equals("2")){
                    intent.setClass(this,ScanOrderNoActivity.class);
                    startActivity(intent);
                }else if (app.getCertStatus().equals("1")){
                    showToast("已提交申请，请耐心等待。");
                }else {
                    showToast("您还没有入驻。");
                }
            } else {
                showToast("您还没有入驻。");
            }

        } else if (v.getId() == commitManagerLl.getId()) {
            if (!app.getShopId().equals("0")) {
                if (app.getCertStatus().equals("2")){
                    // Even with status "2", this tile opens no screen; it only shows an
                    // under-construction toast.
                    showToast("此功能正在马不停蹄地建设施工当中");
                }
                else if (app.getCertStatus().equals("1")){
                    showToast("已提交申请，请耐心等待。");
                }else {
                    showToast("您还没有入驻。");
                }
            } else {
                showToast("您还没有入驻。");
            }

        } else if (v.getId() == avatar.getId()) {
            //我的商铺
            intent.setClass(this,MyShopActivity.class);
            // Request code 0 is the value onActivityResult checks before it refreshes the header.
            startActivityForResult(intent, 0);
        }
    }

    private void startCreateStoreActivity() {
        Intent intent = new Intent(MainActivity.this, CreateStoreActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The header is refreshed only when request 0 returns RESULT_OK with a non-null data
        // Intent. A result without data leaves the header as it was.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (data != null) {
                setData();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initView registered, before the base class tears down.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        // Drops any sticky UpdateUserInfo held by the default bus, then stops event delivery to
        // this instance.
        EventBus.getDefault().removeStickyEvent(UpdateUserInfo.class);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread because setData updates views and starts a Glide load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(UpdateUserInfo updateUserInfo) {
        setData();
    }
}
