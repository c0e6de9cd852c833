/*
 * Robolectric tests of the home screen, the settings screen and the push notification. home signs
 * in and builds MainActivity. opens clicks a view and reports the next activity started, or null
 * if none. The tests check where each tile and icon leads for a settled shop, and the toasts for a
 * merchant without one. They also check the name and avatar refresh after an UpdateUserInfo event,
 * the settings rows and a log-out that clears the session, and a push broadcast that posts exactly
 * one notification.
 */
package com.talretia.businessport;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretia.businessport.activity.AboutUsActivity;
import com.talretia.businessport.activity.AccountCenterActivity;
import com.talretia.businessport.activity.AdvicesReportActivity;
import com.talretia.businessport.activity.HelpActivity;
import com.talretia.businessport.activity.LoginActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.MessageActivity;
import com.talretia.businessport.activity.MyShopActivity;
import com.talretia.businessport.activity.OrderManagerActivity;
import com.talretia.businessport.activity.ScanOrderNoActivity;
import com.talretia.businessport.activity.SettingActivity;
import com.talretia.businessport.activity.SplashActivity;
import com.talretia.businessport.app.App;
import com.talretia.businessport.event.UpdateUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (MainActivity), the settings (SettingActivity) and the push notification. */
public class HomeTest extends TestBase {
    /**
     * The tiles that require a settled shop.
     */
    private static final int[] TILES = {R.id.order_manager_ll, R.id.account_center_ll, R.id.scan_order_no_ll};

    private static ActivityController<MainActivity> home(String phone) {
        return Robolectric.buildActivity(MainActivity.class, signIn(phone, PWD)).setup();
    }

    /** Clicks the view and returns the class name of the screen it opens. */
    private static String opens(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Null when the click started nothing, which is what the refusal cases expect.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settledShopOpensTheTilesAndIcons() {
        ActivityController<MainActivity> c = home(PHONE);
        MainActivity main = c.get();
        assertEquals(OrderManagerActivity.class.getName(), opens(main, R.id.order_manager_ll));
        assertEquals(AccountCenterActivity.class.getName(), opens(main, R.id.account_center_ll));
        assertEquals(ScanOrderNoActivity.class.getName(), opens(main, R.id.scan_order_no_ll));
        assertEquals(MessageActivity.class.getName(), opens(main, R.id.message_iv));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.setting_iv));
        assertEquals(MyShopActivity.class.getName(), opens(main, R.id.avatar));
        c.destroy();
    }

    @Test
    public void tilesRefuseAShopNotSettled() {
        ActivityController<MainActivity> c = home(RegisterTest.addMerchant(PWD)); // no shop
        MainActivity main = c.get();
        App app = main.app;
        // Each case is a shop id ("0" keeps the current one), a cert status, and the toast
        // expected for every tile.
        String[][] cases = {{"0", "2", "您还没有入驻。"}, {"1", "1", "已提交申请，请耐心等待。"}, {"1", "3", "您还没有入驻。"}};
        for (String[] s : cases) {
            // The id set in one case stays for the cases after it.
            if (!s[0].equals("0")) app.setShopId(s[0]);
            app.setCertStatus(s[1]);
            for (int tile : TILES) {
                ShadowToast.reset();
                assertNull(opens(main, tile));
                assertEquals(s[2], ShadowToast.getTextOfLatestToast());
            }
        }
        c.destroy();
    }

    @Test
    public void updateUserInfoRefreshesNameAndAvatar() {
        ActivityController<MainActivity> c = home(PHONE);
        MainActivity main = c.get();
        ImageView avatar = main.findViewById(R.id.avatar);
        Drawable shown = avatar.getDrawable();
        main.app.setShopName("新店名");
        // a new URL: Glide attaches a load of a URL an earlier test left unfinished to that load
        main.app.setHeadimage(server.baseUrl() + "files/sample-j8-" + System.nanoTime() + ".png");
        // Posting the event makes the home screen read the name and avatar from the App again.
        EventBus.getDefault().post(new UpdateUserInfo());
        assertEquals("新店名", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // The avatar must change and must not be the placeholder resource.
        waitFor(() -> avatar.getDrawable() != shown
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.pic_logo_headportrait);
        c.destroy();
    }

    @Test
    public void settingRowsAndLogOut() {
        String mobile = RegisterTest.addMerchant(PWD);
        ActivityController<MainActivity> c = home(mobile);
        MainActivity main = c.get();
        main.findViewById(R.id.setting_iv).performClick();
        SettingActivity setting = start(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(AboutUsActivity.class.getName(), opens(setting, R.id.about_us_tv));
        assertEquals(HelpActivity.class.getName(), opens(setting, R.id.help_tv));
        assertEquals(AdvicesReportActivity.class.getName(), opens(setting, R.id.advice_tv));

        setting.findViewById(R.id.login_out_btn).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStart(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        App app = main.app;
        // A log-out resets the user id and shop id to "0" and clears the password.
        assertEquals("0", app.user.getId());
        assertEquals("0", app.getShopId());
        assertEquals("", app.getLoginPwd());
        // a new start after the log-out asks for a log-in again, without an auto log-in
        app.onCreate();
        ShadowToast.reset();
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        // No toast means no automatic log-in was tried.
        assertNull(ShadowToast.getTextOfLatestToast());
        c.destroy();
    }

    @Test
    public void pushMessagePostsNotification() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();
        // what the push service sends: its custom-message action, to the app's package
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"content\":\"您有一笔新订单\"}"));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must appear.
        waitFor(() -> shadowOf(nm).size() == 1);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals("星河商家端", all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有一笔新订单", all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        c.destroy();
    }
}
