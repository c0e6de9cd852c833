/*
 * Drives the My shop and settings screens under Robolectric against the test server, reusing
 * ShopCreateTest's helpers to seed merchants and read views. It checks how each certStatus labels
 * and routes the settled-data row. It uploads a new avatar from the album and through the camera
 * flow, and changes shop name, password and phone past their validation toasts, confirming each
 * through server state or a fresh sign-in. It also loads the about and help pages and submits
 * feedback. Tests that sign in each seed a new merchant, so their changes do not touch other
 * tests' accounts.
 */
package com.talretia.businessport;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;

import com.common.base.ImageCropActivity;
import com.common.base.UseCameraActivity;
import com.talretia.businessport.activity.AboutUsActivity;
import com.talretia.businessport.activity.AdvicesReportActivity;
import com.talretia.businessport.activity.HelpActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.ModMobliePhoneActivity;
import com.talretia.businessport.activity.ModPwdActivity;
import com.talretia.businessport.activity.ModShopNameActivity;
import com.talretia.businessport.activity.MyShopActivity;
import com.talretia.businessport.activity.QualificationSubmitActivity;
import com.talretia.businessport.activity.SettingActivity;
import com.talretia.businessport.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.State;

import static com.talretia.businessport.ShopCreateTest.clickTitle;
import static com.talretia.businessport.ShopCreateTest.freePhone;
import static com.talretia.businessport.ShopCreateTest.newMerchant;
import static com.talretia.businessport.ShopCreateTest.shown;
import static com.talretia.businessport.ShopCreateTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My shop (status, avatar), the name, password and phone changes, and the platform, help and feedback screens. */
public class ShopSettingsTest extends TestBase {

    /**
     * Opens My shop the way a user does, through the avatar on the main screen.
     */
    static MyShopActivity openMyShop(MainActivity main) {
        main.findViewById(R.id.avatar).performClick();
        return start(MyShopActivity.class, waitForStart(main));
    }

    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void statusTextsAndRoutes() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.setShopId("1");
        // Indexed by certStatus: 0 not settled, 1 under review, 2 settled, 3 refused.
        String[] texts = {"未入驻", "审核中", "已入驻", "已拒绝"};
        for (int status = 0; status < 4; status++) {
            app.setCertStatus(String.valueOf(status));
            MyShopActivity myShop = start(MyShopActivity.class);
            assertEquals(texts[status], text(myShop, R.id.settled_dataTv));
            // Counting toasts before the click tells a new toast from an earlier one.
            int toasts = ShadowToast.shownToastCount();
            myShop.findViewById(R.id.settled_dataTv).performClick();
            Intent next = shadowOf(myShop).getNextStartedActivity();
            // Statuses 0 and 3 open the qualification form; only 0 also finishes My shop.
            if (status == 0 || status == 3) {
                assertEquals(QualificationSubmitActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("myShop", next.getStringExtra("type"));
                assertEquals(status == 0, myShop.isFinishing());
            } else {
                assertNull(next);
                // Status 1 starts nothing and shows a wait toast; status 2 starts nothing and
                // shows no toast.
                assertEquals(status == 1 ? "已提交申请，请耐心等待。" : null,
                        ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null);
            }
        }
    }

    @Test
    public void newAvatarFromAlbumOrCamera() throws Exception {
        String phone = newMerchant("2");
        MainActivity main = start(MainActivity.class, signIn(phone, PWD));
        MyShopActivity myShop = openMyShop(main);

        myShop.findViewById(R.id.avatar).performClick();
        // The avatar opens a dialog whose album entry fires ACTION_PICK.
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent pick = shadowOf(myShop).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The sample image comes back as the pick result, which leads on to the cropper.
        shadowOf(myShop).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(QualificationTest.image())));
        Intent crop = waitForStart(myShop);
        ImageCropActivity cropper = start(ImageCropActivity.class, crop);
        // The cropper's own result is handed back to My shop, which uploads the image.
        shadowOf(myShop).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitForToast("修改成功");
        String url = ((App) RuntimeEnvironment.getApplication()).getHeadimage();
        // The new avatar is a file URL on the test server, saved as the shop's cover and shown on
        // the main screen's avatar.
        assertTrue(url.startsWith(server.baseUrl() + "files/"));
        synchronized (server) {
            assertEquals(url, server.state.shop(server.state.merchantByMobile(phone).shopId).cover);
        }
        assertEquals(url, shown(main.findViewById(R.id.avatar)));

        // An activity is registered for ACTION_IMAGE_CAPTURE so that intent can resolve.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // This time the avatar row, not the image, opens the dialog.
        myShop.findViewById(R.id.avatar_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cemera).performClick();
        Intent useCamera = shadowOf(myShop).getNextStartedActivity();
        UseCameraActivity cam = start(UseCameraActivity.class, useCamera);
        Intent capture = shadowOf(cam).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a file:// Uri is refused when the intent leaves the app
        // the camera writes the shot where the FileProvider maps the Uri: the external cache
        try (OutputStream out = new FileOutputStream(new File(cam.getExternalCacheDir(), output.getLastPathSegment()))) {
            // A 16 by 16 JPEG, whose width is checked once the photo path reaches the next screen.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera result goes to UseCameraActivity, and its result goes on to My shop, which
        // starts a screen with the photo's path as inputPath.
        shadowOf(myShop).receiveResult(useCamera, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        String photo = waitForStart(myShop).getStringExtra("inputPath");
        assertEquals(16, BitmapFactory.decodeFile(photo).getWidth());
    }

    @Test
    public void changeNamePasswordAndPhone() {
        String phone = newMerchant("2");
        MainActivity main = start(MainActivity.class, signIn(phone, PWD));
        MyShopActivity myShop = openMyShop(main);

        myShop.findViewById(R.id.shop_name_ll).performClick();
        ModShopNameActivity name = start(ModShopNameActivity.class, waitForStart(myShop));
        // The field is prefilled with the name newMerchant gave the shop.
        assertEquals("店" + phone, text(name, R.id.shop_name_et));
        set(name, R.id.shop_name_et, "");
        clickTitle(name, "保存");
        waitForToast("请输入店铺名");
        set(name, R.id.shop_name_et, "九号新店");
        clickTitle(name, "保存");
        waitForToast("修改成功");
        // The main screen shows the new name as well.
        assertEquals("九号新店", text(main, R.id.name));
        synchronized (server) {
            assertEquals("九号新店", server.state.shop(server.state.merchantByMobile(phone).shopId).name);
        }

        myShop.findViewById(R.id.mod_pwd_ll).performClick();
        ModPwdActivity pwd = start(ModPwdActivity.class, waitForStart(myShop));
        // An empty form is refused, asking for the original password first.
        pwd.findViewById(R.id.submit_btn).performClick();
        waitForToast("请输入原密码");
        set(pwd, R.id.origin_pwd, "wrong1");
        set(pwd, R.id.new_pwd, "new123");
        set(pwd, R.id.confirm_pwd, "new123");
        pwd.findViewById(R.id.submit_btn).performClick();
        // A wrong original password is refused with the new fields already valid.
        waitForToast("原密码错误");
        set(pwd, R.id.origin_pwd, PWD);
        pwd.findViewById(R.id.submit_btn).performClick();
        waitForToast("修改成功");
        notInQuery("merchantUser/updatePwd", "oldPwd", "newPwd");
        assertTrue(pwd.isFinishing());
        // Signing in with the new password reaches MainActivity.
        assertEquals(MainActivity.class.getName(), signIn(phone, "new123").getComponent().getClassName());

        myShop.findViewById(R.id.mod_phone_ll).performClick();
        // Built through a controller so the activity can be destroyed once the test is done with
        // it.
        ActivityController<ModMobliePhoneActivity> controller =
                Robolectric.buildActivity(ModMobliePhoneActivity.class, waitForStart(myShop)).setup();
        ModMobliePhoneActivity mod = controller.get();
        set(mod, R.id.phone_num_et, "1380000");
        mod.findViewById(R.id.sms_code_btn).performClick();
        waitForToast("请输入正确格式的手机号码");
        String newPhone = freePhone();
        set(mod, R.id.phone_num_et, newPhone);
        mod.findViewById(R.id.sms_code_btn).performClick();
        waitForToast("验证码已经发送成功");
        set(mod, R.id.login_password_et, "new123");
        set(mod, R.id.sms_code_et, server.smsCode(newPhone, "5") + "9");
        mod.findViewById(R.id.check_btn).performClick();
        waitForToast("验证码错误");
        set(mod, R.id.sms_code_et, server.smsCode(newPhone, "5"));
        mod.findViewById(R.id.check_btn).performClick();
        waitForToast("修改成功");
        notInQuery("merchantUser/updatePhone", "loginPwd", "smsCode");
        assertTrue(mod.isFinishing());
        controller.destroy(); // stops the resend countdown
        // Signs in with the new phone and the changed password.
        assertEquals(MainActivity.class.getName(), signIn(newPhone, "new123").getComponent().getClassName());
    }

    @Test
    public void aboutHelpAndFeedback() {
        String phone = newMerchant(null);
        signIn(phone, PWD);
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.about_us_tv).performClick();
        final AboutUsActivity about = start(AboutUsActivity.class, waitForStart(setting));
        // Waits until the page has been loaded into the WebView.
        waitFor(() -> shadowOf((WebView) about.findViewById(R.id.webview_container)).getLastLoadDataWithBaseURL() != null);
        setting.findViewById(R.id.help_tv).performClick();
        final HelpActivity help = start(HelpActivity.class, waitForStart(setting));
        waitFor(() -> shadowOf((WebView) help.findViewById(R.id.webview_container)).getLastLoadDataWithBaseURL() != null);
        synchronized (server) {
            // About shows protocol 1 from the server, Help shows its help HTML.
            assertEquals(server.state.protocols.get("1"), shadowOf((WebView) about.findViewById(R.id.webview_container))
                    .getLastLoadDataWithBaseURL().data);
            assertEquals(server.state.helpHtml, shadowOf((WebView) help.findViewById(R.id.webview_container))
                    .getLastLoadDataWithBaseURL().data);
        }

        setting.findViewById(R.id.advice_tv).performClick();
        AdvicesReportActivity advice = start(AdvicesReportActivity.class, waitForStart(setting));
        advice.findViewById(R.id.submit_btn).performClick();
        // Empty advice is refused and the screen stays open.
        waitForToast("请填写建议");
        assertFalse(advice.isFinishing());
        set(advice, R.id.advice_content, "希望增加夜间模式");
        advice.findViewById(R.id.submit_btn).performClick();
        waitForToast("提交成功");
        assertTrue(advice.isFinishing());
        synchronized (server) {
            // The newest feedback holds the text and the signed-in merchant's id.
            State.Feedback last = server.state.feedbacks.get(server.state.feedbacks.size() - 1);
            assertEquals("希望增加夜间模式", last.content);
            assertEquals(server.state.merchantByMobile(phone).id, last.userId);
        }
    }
}
