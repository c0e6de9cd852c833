/*
 * Tests merchant registration and password reset through the real screens against the test server.
 * Both flows are reached from the login screen. The registration and reset screens are built
 * through a controller, so each test can destroy them before logging in again. newMobile picks
 * random mobiles that no merchant has yet, keeping tests from colliding. The success paths end
 * with login, which returns the toast and the next screen as one string and so proves which
 * password is accepted.
 */
package com.talretia.businessport;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.talretia.businessport.activity.BusinessRegistrationActivity;
import com.talretia.businessport.activity.BusinessSettledActivity;
import com.talretia.businessport.activity.CreateStoreActivity;
import com.talretia.businessport.activity.LoginActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.ResetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a merchant (BusinessSettled → BusinessRegistration) and resetting a password (ResetPwd). */
public class RegisterTest extends TestBase {
    private static final Random RANDOM = new Random();

    /** A mobile no merchant has yet. */
    private static String newMobile() {
        synchronized (server) {
            while (true) {
                // Builds 139 and eight zero-padded digits, e.g. 42 gives 13900000042, retrying
                // until no merchant has it; the check runs under the server lock.
                String m = "139" + String.format("%08d", RANDOM.nextInt(100000000));
                if (server.state.merchantByMobile(m) == null) return m;
            }
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id, String toast) {
        // Clears earlier toasts so only what this click shows is seen.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitForToast(toast);
    }

    /** Logs in through LoginActivity and returns what it shows or opens. */
    private static String login(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_user, phone);
        type(login, R.id.login_pwd, pwd);
        ShadowToast.reset();
        login.findViewById(R.id.login_login_btn).performClick();
        // Any toast means the login reply has been handled.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // On success this gives e.g. 登录成功 .activity.MainActivity; when nothing opened, just the
        // toast.
        return ShadowToast.getTextOfLatestToast() + (next == null ? "" : " " + next.getComponent().getShortClassName());
    }

    private static ActivityController<BusinessRegistrationActivity> openRegistration() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.free_settled_in).performClick();
        BusinessSettledActivity settled = start(BusinessSettledActivity.class, shadowOf(login).getNextStartedActivity());
        settled.findViewById(R.id.business_registration).performClick();
        // Built through a controller so the test keeps the handle and can destroy the screen
        // itself.
        return Robolectric.buildActivity(BusinessRegistrationActivity.class,
                shadowOf(settled).getNextStartedActivity()).setup();
    }

    @Test
    public void registerOpensCreateStoreAndTheAccountLogsIn() {
        ActivityController<BusinessRegistrationActivity> c = openRegistration();
        BusinessRegistrationActivity reg = c.get();
        String mobile = newMobile();
        type(reg, R.id.phone_num_et, mobile);
        click(reg, R.id.sms_code_btn, "验证码已经发送成功");
        Button sms = reg.findViewById(R.id.sms_code_btn);
        // Once the code is sent, the button shows a countdown and stays disabled; reaching 59
        // shows that the count moves.
        waitFor(() -> sms.getText().toString().startsWith("重新发送（"));
        assertFalse(sms.isEnabled());
        waitFor(() -> sms.getText().toString().equals("重新发送（59）"));
        type(reg, R.id.account_et, "u" + mobile);
        type(reg, R.id.login_password_et, "pw1234");
        // The code the server made for this mobile under type 1; the reset tests use type 2.
        type(reg, R.id.sms_code_et, server.smsCode(mobile, "1"));
        click(reg, R.id.registered_btn, "注册成功");
        // Checks through notInQuery that the insertUser request kept loginPwd and smsCode out of
        // its query.
        notInQuery("merchantUser/insertUser", "loginPwd", "smsCode");
        Intent create = waitForStart(reg);
        assertEquals(CreateStoreActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("registration", create.getStringExtra("type"));
        // Closes registration before logging in as the new account.
        c.destroy();
        assertEquals("登录成功 .activity.MainActivity", login(mobile, "pw1234"));
    }

    @Test
    public void registrationChecksAndRefusals() {
        ActivityController<BusinessRegistrationActivity> c = openRegistration();
        BusinessRegistrationActivity reg = c.get();
        Button register = reg.findViewById(R.id.registered_btn);
        assertFalse(reg.findViewById(R.id.sms_code_btn).isEnabled());
        // performClick runs the listener even on the disabled button, so the refusal toast is
        // still shown.
        click(reg, R.id.sms_code_btn, "请填写手机号码");
        type(reg, R.id.phone_num_et, "1390000000");
        // Ten digits are refused for length, and eleven digits starting with 2 for their format.
        click(reg, R.id.sms_code_btn, "请输入11位数的手机号码");
        type(reg, R.id.phone_num_et, "23900000000");
        click(reg, R.id.sms_code_btn, "请输入正确格式的手机号码");
        String mobile = newMobile();
        type(reg, R.id.phone_num_et, mobile);
        assertTrue(reg.findViewById(R.id.sms_code_btn).isEnabled());
        type(reg, R.id.login_password_et, "pw1234");
        type(reg, R.id.sms_code_et, "123456");
        // Register stays disabled until an account is typed, yet a click still brings the
        // missing-account toast.
        assertFalse(register.isEnabled());
        click(reg, R.id.registered_btn, "请填写账号");
        type(reg, R.id.account_et, "u" + mobile);
        assertTrue(register.isEnabled());
        // Every field is set, but no code was requested yet.
        click(reg, R.id.registered_btn, "请先获取验证码");

        click(reg, R.id.sms_code_btn, "验证码已经发送成功");
        type(reg, R.id.sms_code_et, "abc");
        click(reg, R.id.registered_btn, "验证码错误");
        // a mobile already registered
        c.destroy();
        reg = (c = openRegistration()).get();
        // A new screen with PHONE, an existing merchant's mobile, and a valid code: the server
        // refuses it and no screen opens.
        type(reg, R.id.phone_num_et, PHONE);
        click(reg, R.id.sms_code_btn, "验证码已经发送成功");
        type(reg, R.id.account_et, "u" + mobile);
        type(reg, R.id.login_password_et, "pw1234");
        type(reg, R.id.sms_code_et, server.smsCode(PHONE, "1"));
        click(reg, R.id.registered_btn, "该手机号已注册");
        assertNull(shadowOf(reg).getNextStartedActivity());
        c.destroy();
        synchronized (server) {
            // The random mobile from the first screen was never registered.
            assertNull(server.state.merchantByMobile(mobile));
        }
    }

    /** A merchant of this test, added to the server's state. */
    static String addMerchant(String pwd) {
        String mobile = newMobile();
        State.Merchant m = new State.Merchant();
        // The id is 8 plus the mobile's last eight digits: 13912345678 gives 812345678.
        m.id = "8" + mobile.substring(3);
        m.userName = "r" + mobile;
        m.realName = "";
        m.mobile = mobile;
        m.password = pwd;
        m.shopId = "0";
        m.status = "1";
        m.createTime = "2024-06-01 10:00:00";
        synchronized (server) {
            server.state.merchants.add(m);
        }
        return mobile;
    }

    private static ActivityController<ResetPwdActivity> openReset() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_forgot_pwd).performClick();
        return Robolectric.buildActivity(ResetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        String mobile = addMerchant("old123");
        ActivityController<ResetPwdActivity> c = openReset();
        ResetPwdActivity reset = c.get();
        type(reset, R.id.reset_pwd_phone, mobile);
        click(reset, R.id.reset_pwd_sms_code_btn, "验证码已经发送成功");
        Button sms = reset.findViewById(R.id.reset_pwd_sms_code_btn);
        // The reset screen's countdown text differs from the registration one.
        waitFor(() -> sms.getText().toString().startsWith("重新获取（"));
        assertFalse(sms.isEnabled());
        type(reset, R.id.reset_pwd_sms_code, server.smsCode(mobile, "2"));
        type(reset, R.id.reset_pwd_pwd, "new456");
        type(reset, R.id.reset_pwd_pwd_confirm, "new456");
        click(reset, R.id.reset_pwd_change_pwd, "修改成功");
        notInQuery("merchantUser/forgetPwd", "loginPwd", "smsCode");
        assertTrue(reset.isFinishing());
        c.destroy();
        assertEquals("登录成功 .activity.MainActivity", login(mobile, "new456"));
        // After the reset the old password is refused.
        assertEquals("手机号或密码错误", login(mobile, "old123"));
    }

    @Test
    public void resetChecksAndRefusals() {
        String mobile = addMerchant("old123");
        ActivityController<ResetPwdActivity> c = openReset();
        ResetPwdActivity reset = c.get();
        // The checks are met in order: mobile present, format, code requested, new password,
        // confirmation, match, then the code itself.
        click(reset, R.id.reset_pwd_sms_code_btn, "请填写手机号码");
        click(reset, R.id.reset_pwd_change_pwd, "请填写手机号");
        type(reset, R.id.reset_pwd_phone, "1390000000");
        click(reset, R.id.reset_pwd_sms_code_btn, "请输入正确格式的手机号码");
        click(reset, R.id.reset_pwd_change_pwd, "请输入正确格式的手机号码");
        type(reset, R.id.reset_pwd_phone, mobile);
        click(reset, R.id.reset_pwd_change_pwd, "请先获取验证码");
        type(reset, R.id.reset_pwd_sms_code, "abc");
        click(reset, R.id.reset_pwd_change_pwd, "新密码不能为空");
        type(reset, R.id.reset_pwd_pwd, "new456");
        click(reset, R.id.reset_pwd_change_pwd, "确认密码不能为空");
        type(reset, R.id.reset_pwd_pwd_confirm, "new457");
        click(reset, R.id.reset_pwd_change_pwd, "两次密码输入不一致");
        type(reset, R.id.reset_pwd_pwd_confirm, "new456");
        click(reset, R.id.reset_pwd_sms_code_btn, "验证码已经发送成功");
        click(reset, R.id.reset_pwd_change_pwd, "验证码错误");
        // A mobile with no merchant is refused even though a code was sent for another mobile.
        type(reset, R.id.reset_pwd_phone, newMobile());
        click(reset, R.id.reset_pwd_change_pwd, "该手机号未注册");
        assertFalse(reset.isFinishing());
        c.destroy();
        synchronized (server) {
            // None of the refused attempts changed the stored password.
            assertEquals("old123", server.state.merchantByMobile(mobile).password);
        }
    }
}
