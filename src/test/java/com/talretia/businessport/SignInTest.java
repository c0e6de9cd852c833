/*
 * Drives sign-in through the real activities against the backend that TestBase starts. It covers a
 * good log-in that lands on MainActivity, the field checks and the server's refusal on
 * LoginActivity, and fresh app starts where SplashActivity signs in again with the saved password.
 * Each case is judged by toasts, started intents and the fields App stores, and reads of the
 * backend's state are made while holding the server's lock.
 */
package com.talretia.businessport;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talretia.businessport.activity.LoginActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.SplashActivity;
import com.talretia.businessport.app.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start after a log-in (the old family's auto log-in) and the log-in screen. */
public class SignInTest extends TestBase {

    @Test
    public void loginOpensHomeWithShopName() {
        Intent next = signIn(PHONE, PWD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The password must go in the request body: notInQuery fails if the last log-in URL query
        // holds login_pwd=.
        notInQuery("merchantUser/login", "login_pwd");
        App app = (App) RuntimeEnvironment.getApplication();
        // After sign-in App holds user id "1", shop id "1" and getCertStatus "2" from the sample
        // data.
        assertEquals("1", app.user.getId());
        assertEquals("1", app.getShopId());
        assertEquals("2", app.getCertStatus());
        // The intent from sign-in is reused, so MainActivity starts as it does after a real
        // log-in.
        MainActivity main = start(MainActivity.class, next);
        synchronized (server) {
            assertEquals(server.state.shop("1").name, ((TextView) main.findViewById(R.id.name)).getText().toString());
        }
    }

    @Test
    public void loginChecksAndRefusal() {
        LoginActivity login = start(LoginActivity.class);
        // Each row is phone, password and the toast expected; the last pairs PHONE with a wrong
        // password.
        String[][] cases = {
                {"", PWD, "请输入手机号"},
                {"23800000001", PWD, "请输入正确格式的手机号码"},
                {PHONE, "", "请输入密码"},
                {PHONE, "abc_123", "密码格式不正确"},
                {PHONE, "abc124", "手机号或密码错误"}};
        for (String[] c : cases) {
            ((EditText) login.findViewById(R.id.login_user)).setText(c[0]);
            ((EditText) login.findViewById(R.id.login_pwd)).setText(c[1]);
            // Reset so that waitForToast matches this click's toast, not the previous row's.
            ShadowToast.reset();
            login.findViewById(R.id.login_login_btn).performClick();
            waitForToast(c[2]);
        }
        // No row may open another screen, and the shop id is still "0", so no failed try stored a
        // shop.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("0", ((App) RuntimeEnvironment.getApplication()).getShopId());
    }

    @Test
    public void newStartSignsInAgainOrFallsBackToLogin() {
        App app = (App) RuntimeEnvironment.getApplication();
        signIn(PHONE, PWD);
        app.onCreate(); // a new start of the app
        assertFalse(app.getFirstUse());
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        assertNotNull(app.user.getSessionId()); // the old family's log-in answers a sessionid
        assertTrue(splash.isFinishing());

        app.setLoginPwd("abc124"); // the password was changed elsewhere
        // A second fresh start, now with a wrong saved password, must fall back to LoginActivity
        // with the server's error toast.
        app.onCreate();
        ShadowToast.reset();
        splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
