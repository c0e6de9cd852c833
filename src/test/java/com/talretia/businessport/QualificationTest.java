/*
 * Tests the shop qualification flow. A new merchant opens the form from My Shop and uploads
 * identity card, hand-held card and licence photos through the upload screen and the image picker.
 * It then picks a licence type and deadline and submits until the server stores the qualification.
 * The static helpers work together: image writes a PNG into the cache folder, pickAndUpload drives
 * one photo row through the picker, uploadRow runs a whole upload screen and hands its result back
 * to the form, and pickDate works the deadline dialog. The test ends by reading the stored
 * qualification from the server state and fetching an uploaded file back over HTTP.
 */
package com.talretia.businessport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.MyShopActivity;
import com.talretia.businessport.activity.QualificationSuPhotoUploadActivity;
import com.talretia.businessport.activity.QualificationSubmitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.State;

import static com.talretia.businessport.ShopCreateTest.newMerchant;
import static com.talretia.businessport.ShopCreateTest.shown;
import static com.talretia.businessport.ShopCreateTest.tap;
import static com.talretia.businessport.ShopCreateTest.text;
import static com.talretia.businessport.ShopCreateTest.views;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The qualification: three photo rows through the picker and the upload, the date, the licence type, the commit. */
public class QualificationTest extends TestBase {
    /**
     * Base64 form of the bytes every photo upload sends; the last check compares the file the
     * server serves with these bytes.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gwMwDC0JAMg9mQEkEhIxAAAAAElFTkSuQmCC";

    /** A small PNG file in the app's cache folder. */
    static File image() {
        // nanoTime in the name gives each call a new file, so no upload reuses an earlier one.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.getDecoder().decode(PNG));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /** Taps the row, picks a photo in the picker and waits for the upload. */
    static void pickAndUpload(Activity upload, int row, int preview) {
        tap(upload.findViewById(row));
        Intent pick = waitForStart(upload);
        ImageGridActivity grid = start(ImageGridActivity.class, pick);
        File photo = image();
        // Answers the picker's own next request with the file, so the grid screen ends with that
        // image as its result.
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Counts the toasts first, so the wait needs a new success toast, not one left by an
        // earlier upload.
        final int toasts = ShadowToast.shownToastCount();
        shadowOf(upload).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        waitFor(() -> ShadowToast.shownToastCount() > toasts && "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row's preview must show the path of the file just picked.
        assertEquals(photo.getAbsolutePath(), shown(upload.findViewById(preview)));
    }

    /** Opens the upload screen for the row of the form, uploads the photos (each refused while missing) and hands them back. */
    static void uploadRow(QualificationSubmitActivity form, int row, int[] photos, int[] previews, String... refusals) {
        tap(form.findViewById(row));
        Intent next = waitForStart(form);
        QualificationSuPhotoUploadActivity upload = start(QualificationSuPhotoUploadActivity.class, next);
        for (int i = 0; i < photos.length; i++) {
            tap(upload.findViewById(R.id.sure_submit_btn));
            waitForToast(refusals[i]);
            pickAndUpload(upload, photos[i], previews[i]);
        }
        // With every photo uploaded, submit closes the screen; its result is then handed to the
        // form by hand.
        tap(upload.findViewById(R.id.sure_submit_btn));
        assertTrue(upload.isFinishing());
        shadowOf(form).receiveResult(next, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
    }

    /** Opens the deadline's date picker, sets 2030-01-15 and presses that button. */
    static void pickDate(QualificationSubmitActivity form, String button) {
        tap(form.findViewById(R.id.select_deadline_rb));
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January.
        views(picker.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(2030, 0, 15);
        // Clicks each text view whose text equals the label, which is how the dialog's confirm or
        // cancel button is found.
        for (TextView tv : views(picker.getWindow().getDecorView(), TextView.class)) {
            if (tv.getText().toString().equals(button)) tv.performClick();
        }
    }

    /** The screen is left while its upload is on the way; the late reply leaves it alone. */
    @Test
    public void uploadAnsweredAfterTheScreenIsLeft() {
        signIn(newMerchant("0"), PWD);
        // Built through a controller with photo_type 2 so the test can destroy the screen itself
        // at a chosen moment.
        ActivityController<QualificationSuPhotoUploadActivity> c = Robolectric.buildActivity(QualificationSuPhotoUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QualificationSuPhotoUploadActivity.class).putExtra("photo_type", "2")).setup();
        QualificationSuPhotoUploadActivity upload = c.get();
        tap(upload.findViewById(R.id.business_license_photo_ll));
        Intent pick = waitForStart(upload);
        ImageGridActivity grid = start(ImageGridActivity.class, pick);
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image())));
        synchronized (server) {
            // The result starts the upload and the screen is destroyed before the lock is
            // released, so the reply can only be handled afterwards.
            shadowOf(upload).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
            c.pause().stop().destroy();
        }
        // Lets the late reply through; the test fails only if handling it throws.
        OrderListTest.settle();
    }

    @Test
    public void submitQualificationFromMyShop() throws Exception {
        String phone = newMerchant("0");
        MainActivity main = start(MainActivity.class, signIn(phone, PWD));
        main.findViewById(R.id.avatar).performClick();
        MyShopActivity myShop = start(MyShopActivity.class, waitForStart(main));
        assertEquals("未入驻", text(myShop, R.id.settled_dataTv));
        myShop.findViewById(R.id.settled_dataLL).performClick();
        Intent next = waitForStart(myShop);
        assertEquals("myShop", next.getStringExtra("type"));
        // Opening the form also closes My Shop.
        assertTrue(myShop.isFinishing());
        QualificationSubmitActivity form = start(QualificationSubmitActivity.class, next);

        ((EditText) form.findViewById(R.id.head_name_et)).setText("王五");
        ((EditText) form.findViewById(R.id.id_card_et)).setText("440305199001010011");
        ((EditText) form.findViewById(R.id.registration_no_et)).setText("91440300MA5XXXXX");
        ((EditText) form.findViewById(R.id.license_name_et)).setText("九号面馆");
        // With the text fields filled but no photos, submit is refused.
        tap(form.findViewById(R.id.submit_examine_btn));
        waitForToast("请输入完整信息");

        uploadRow(form, R.id.idcard_ll, new int[]{R.id.select_idcard_positive_rl, R.id.select_idcard_opposite_rl},
                new int[]{R.id.idcard_positive_iv, R.id.idcard_opposite_iv}, "请上传身份证正面", "请上传身份证反面");
        uploadRow(form, R.id.hand_idcard_ll, new int[]{R.id.idcard_hand_rl}, new int[]{R.id.idcard_hand_iv}, "请上传手持身份证");
        uploadRow(form, R.id.business_license_ll, new int[]{R.id.business_license_photo_ll},
                new int[]{R.id.business_license_iv}, "请上传营业执照");
        assertEquals("身份证已上传", text(form, R.id.idcard_tv));
        assertEquals("手持身份证已上传", text(form, R.id.hand_idcard_tv));
        assertEquals("营业执照已上传", text(form, R.id.business_License_tv));

        // The company type, stored below as licenseType 1.
        tap(form.findViewById(R.id.company_rb));
        pickDate(form, "取消"); // a deadline without a date is refused
        tap(form.findViewById(R.id.submit_examine_btn));
        waitForToast("请输入完整信息");
        // Confirming sets 2030-01-15, which the server stores as midnight of that day.
        pickDate(form, "确定");
        tap(form.findViewById(R.id.submit_examine_btn));
        waitForToast("提交成功");
        assertEquals(MainActivity.class.getName(), waitForStart(form).getComponent().getClassName());
        Map<String, String> q;
        synchronized (server) {
            State.Shop shop = server.state.shop(server.state.merchantByMobile(phone).shopId);
            assertEquals("1", shop.certStatus);
            q = shop.qualification;
            assertEquals("2030-01-15 00:00:00", q.get("validTime"));
            assertEquals("1", q.get("licenseType"));
            assertEquals("王五", q.get("principal"));
            // Four values must point into the server's file store, one for each of the four photos
            // uploaded.
            assertEquals(4, q.keySet().stream().filter(k -> q.get(k).startsWith(server.baseUrl() + "files/")).count());
        }
        // Clears old toasts so the wait below cannot match the earlier success toast.
        ShadowToast.reset();
        tap(form.findViewById(R.id.long_term_effective_rb)); // long-term drops the date picked before
        tap(form.findViewById(R.id.submit_examine_btn));
        waitForToast("提交成功");
        synchronized (server) {
            assertNull(server.state.shop(server.state.merchantByMobile(phone).shopId).qualification.get("validTime"));
        }
        // Fetches the licence by its stored URL; the server must return exactly the bytes that
        // were uploaded.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(q.get("businessLicense")).build()).execute()) {
            assertArrayEquals(Base64.getDecoder().decode(PNG), served.body().bytes());
        }
    }
}
