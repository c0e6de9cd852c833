/*
 * Checks that an order's code can be verified by decoding a QR image of it or by typing it, and
 * that typed codes are refused when empty, unknown, from another shop or already used. Each test
 * adds its own paid order to the shared server state with addOrder and walks from the home screen
 * to the scan screen. It then feeds each started intent to the next activity, or hands results
 * back by hand. confirm is the shared last step: it checks that the result screen names the order
 * and that confirming sets the order to status 3.
 */
package com.talretia.businessport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talretia.businessport.activity.CodeInputActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.ScanOrderNoActivity;
import com.talretia.businessport.activity.ScanOrderNoResultActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: verifying an order code by scanning its QR picture or by typing it. */
public class OrderCodeTest extends TestBase {
    /**
     * Counter behind each added order's ids; being static, it keeps rising across both tests, so
     * two added orders never share an id.
     */
    private static int next;

    /** Adds a paid, unused order of shop 1 and returns it. */
    private static State.Order addOrder() {
        // The order list is changed under the server lock, the same lock these tests take whenever
        // they read or change the server's state.
        synchronized (server) {
            State.Order o = new Gson().fromJson("{shopId:'1',quantity:2,totalCost:'176.00',status:1,payStatus:1,"
                    + "product:{type:'1',name:'100元代金券'}}", State.Order.class);
            // The first call gives orderId 9501, order number DDJ109501 and code 88091009501; each
            // later call adds one to the last digits.
            o.orderId = "9" + (500 + ++next);
            o.orderNo = "DDJ10" + o.orderId;
            o.orderCode = "8809100" + o.orderId;
            server.state.orders.add(o);
            return o;
        }
    }

    private static ScanOrderNoActivity scanScreen() {
        // Signs in, opens the home screen, taps the scan tile, then starts whatever screen that
        // tap launched.
        MainActivity main = start(MainActivity.class, signIn(PHONE, PWD));
        main.findViewById(R.id.scan_order_no_ll).performClick();
        return start(ScanOrderNoActivity.class, waitForStart(main));
    }

    /** Shows the order found and confirms its use. */
    private static void confirm(Intent result, State.Order o) {
        ScanOrderNoResultActivity r = start(ScanOrderNoResultActivity.class, result);
        assertTrue(texts(r.getWindow().getDecorView()).contains("订单号：" + o.orderNo));
        r.findViewById(R.id.confirm_btn).performClick();
        waitForToast("确认成功");
        // The assertion reads the same object that addOrder put into the server's list, so
        // confirming must move it from status 1 to 3.
        assertEquals(3, o.status);
    }

    @Test
    public void scanQrPicture() throws Exception {
        State.Order o = addOrder();
        ScanOrderNoActivity scan = scanScreen();
        scan.findViewById(R.id.scan_code_rl).performClick();
        Intent toCapture = waitForStart(scan);
        CaptureActivity capture = start(CaptureActivity.class, toCapture);
        Intent pick = waitForStart(capture);
        // The capture screen must open a content picker, which the test can answer with an image
        // file instead of a camera.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Draws the code as a 300 by 300 QR image, black where a matrix bit is set and white
        // elsewhere.
        BitMatrix m = new QRCodeWriter().encode(o.orderCode, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File png = File.createTempFile("qrcode", ".png");
        png.deleteOnExit();
        ImageIO.write(img, "png", png);
        // Answers the picker with the file's URI; the capture screen must decode it and finish
        // with its own result.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(capture.isFinishing());
        // The capture screen's result is handed to the scan screen by hand, which then starts the
        // result screen that confirm checks.
        shadowOf(scan).receiveResult(toCapture, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        confirm(waitForStart(scan), o);
    }

    @Test
    public void typedCodeAndRefusals() {
        State.Order o = addOrder();
        ScanOrderNoActivity scan = scanScreen();
        scan.findViewById(R.id.input_code_rl).performClick();
        CodeInputActivity in = start(CodeInputActivity.class, waitForStart(scan));
        // Each pair is a typed code and the toast it must bring: empty input, an unknown code, and
        // a code from another shop.
        String[][] tries = {{"", "请输入订单号"}, {"990000000000", "无效的券码"}, {"880000002001", "该券码不属于本店"}};
        for (String[] t : tries) {
            type(in, t[0]);
            waitForToast(t[1]);
        }
        type(in, o.orderCode);
        confirm(waitForStart(in), o);
        // A typed code that is accepted also closes the input screen.
        assertTrue(in.isFinishing());
        scan.findViewById(R.id.input_code_rl).performClick();
        in = start(CodeInputActivity.class, waitForStart(scan));
        // The same code typed again is refused as used, since confirm already set the order to
        // status 3.
        type(in, o.orderCode);
        waitForToast("该券码已使用");
    }

    /**
     * Fills the field and presses OK without waiting; callers wait for a toast or a started
     * screen.
     */
    private static void type(CodeInputActivity in, String code) {
        ((EditText) in.findViewById(R.id.order_id_et)).setText(code);
        in.findViewById(R.id.ok_btn).performClick();
    }
}
