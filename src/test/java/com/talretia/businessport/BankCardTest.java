/*
 * Robolectric tests of the bank card screens. setUp gives the sample merchant two spare cards, ids
 * "950" and "951", and removes the card NEW_NO before each test. The test checks the list against
 * expected, which is computed from server.state.cards. It then deletes one spare card by long
 * press and the other by its row button, both through confirm, and adds NEW_NO through addCard.
 * addCard walks the add screen's input checks and the SMS code read from server.smsCode.
 */
package com.talretia.businessport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talretia.businessport.activity.BankCardActivity;
import com.talretia.businessport.activity.BankCardAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards: the list, delete (row button or long press, after the confirm), and adding one with an SMS code. */
public class BankCardTest extends TestBase {
    /**
     * Nineteen digits; addCard first types only 15 of them to show the next button staying
     * disabled.
     */
    static final String NEW_NO = "6228480000123456789";

    /** Two spare cards of the sample merchant to delete; the card added here is not bound yet. */
    @Before
    public void setUp() {
        synchronized (server) {
            // Clears cards left by earlier runs, so each run starts with exactly these two spares
            // and NEW_NO unbound.
            server.state.cards.removeIf(c -> c.cardNo.equals(NEW_NO) || c.id.startsWith("95"));
            for (int i = 0; i < 2; i++) {
                State.Card c = new State.Card();
                c.id = "95" + i;
                c.merchantId = "1";
                c.bankName = "中国银行";
                // The numbers end in 4320 and 4321, which rowOf looks for.
                c.cardNo = "621661000000000432" + i;
                c.userName = "张三";
                c.mobile = PHONE;
                server.state.cards.add(c);
            }
        }
    }

    static List<String> expected() {
        List<String> out = new ArrayList<>();
        synchronized (server) {
            for (State.Card c : server.state.cards) {
                if (c.merchantId.equals("1")) {
                    // Masked as the list shows it: the last four digits, then the delete label, in
                    // the server's list order.
                    out.add(c.bankName + "|**** **** **** " + c.cardNo.substring(c.cardNo.length() - 4) + "|删除");
                }
            }
        }
        return out;
    }

    static boolean bound(String id) {
        synchronized (server) {
            for (State.Card c : server.state.cards) if (c.id.equals(id)) return true;
        }
        return false;
    }

    static int rowOf(ListView lv, String last4) {
        List<String> rows = AccountTest.rows(lv);
        // Finds a row by the last four digits it shows.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).endsWith(last4 + "|删除")) return i;
        throw new AssertionError("no row " + last4);
    }

    /** Answers the confirm dialog. */
    static void confirm(boolean sure) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该银行卡？", ((TextView) d.findViewById(R.id.content)).getText().toString());
        d.findViewById(sure ? R.id.sure : R.id.cancel).performClick();
        // Either button must dismiss the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void listDeleteAndAddACard() {
        signIn(PHONE, PWD);
        ActivityController<BankCardActivity> ctl = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity bc = ctl.get();
        ListView lv = bc.findViewById(R.id.bank_card_lv);
        waitFor(() -> AccountTest.rows(lv).equals(expected()));

        // long press: cancel keeps the card, sure deletes it
        int row = rowOf(lv, "4320");
        // A long press on that position; the view argument can be null here.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
        confirm(false);
        assertTrue(bound("950"));
        // The same row again, this time confirmed.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
        confirm(true);
        waitForToast("删除银行卡成功");
        assertFalse(bound("950"));
        waitFor(() -> AccountTest.rows(lv).equals(expected()));
        // the row's delete button
        row = rowOf(lv, "4321");
        // Renders the row and clicks its own delete button.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.delete).performClick();
        confirm(true);
        waitFor(() -> !bound("951"));
        waitFor(() -> AccountTest.rows(lv).equals(expected()));

        // the footer adds a card; back on the list it shows
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        Intent add = waitForStart(bc);
        assertEquals(BankCardAddActivity.class.getName(), add.getComponent().getClassName());
        // Pausing and stopping the list screen, then restarting it after the add, mimics leaving
        // and coming back.
        ctl.pause().stop();
        addCard(start(BankCardAddActivity.class, add));
        ctl.restart().resume();
        waitFor(() -> AccountTest.rows(lv).equals(expected()));
        assertTrue(AccountTest.rows(lv).contains("中国工商银行|**** **** **** 6789|删除"));
    }

    /** The bank wheel, the checks a user can reach, a wrong then the right SMS code. */
    static void addCard(BankCardAddActivity a) {
        TextView bank = a.findViewById(R.id.card_num_tv);
        View next = a.findViewById(R.id.next_step), getCode = a.findViewById(R.id.get_auth_code);
        WithdrawTest.click(a.findViewById(R.id.card_type_rl));
        // Index 1 of the wheel selects the bank that the next line checks for.
        WithdrawTest.pickWheel(1);
        assertEquals("中国工商银行", bank.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.settled_dataTv).getVisibility());

        ((EditText) a.findViewById(R.id.card_name)).setText("张三");
        EditText no = a.findViewById(R.id.card_num), phone = a.findViewById(R.id.phone_et),
                code = a.findViewById(R.id.auth_code_et);
        // A 15-digit number first, which leaves the next button disabled below.
        no.setText(NEW_NO.substring(0, 15));
        phone.setText("23800000001");
        // A phone number starting with 2 is rejected on entry with this toast, and the code button
        // stays disabled.
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isEnabled());
        code.setText("1");
        assertFalse(next.isEnabled()); // 15 digits
        no.setText(NEW_NO);
        assertTrue(next.isEnabled());
        // Nineteen digits enable the button, but the phone number is still rejected on submit.
        WithdrawTest.click(next);
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText(PHONE);
        assertTrue(getCode.isEnabled());
        ShadowToast.reset();
        WithdrawTest.click(getCode);
        waitForToast("验证码已经发送成功");
        String sms = server.smsCode(PHONE, "3");
        // Picks a code that is surely different from the real one.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        WithdrawTest.click(next);
        waitForToast("验证码错误");
        code.setText(sms);
        WithdrawTest.click(next);
        waitForToast("新增银行卡成功");
        // Success finishes the screen with RESULT_OK, which the list relies on to refresh.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        boolean found = false;
        synchronized (server) {
            for (State.Card c : server.state.cards) {
                // Checks every field the form sent against some stored card.
                found |= c.cardNo.equals(NEW_NO) && c.merchantId.equals("1") && c.bankName.equals("中国工商银行")
                        && c.userName.equals("张三");
            }
        }
        assertTrue(found);
    }
}
