/*
 * Tests for two flows in the older card and settlement screens. One binds a bank card in three
 * steps and one applies for a settlement and then confirms it. setUp removes the card number the
 * binding test adds and gives shop "1" a positive withdrawal amount, so each test starts the same
 * way. cards, rows and expected compare the list screens against the server's cards for shop "1".
 * They read each row's texts and the resource ids of its background and logo, and build the
 * expected strings with BankCardUtil. The tests move from screen to screen by starting each Intent
 * the previous screen launched.
 */
package com.talretia.businessport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talretia.businessport.activity.AddBankCard2Activity;
import com.talretia.businessport.activity.AddBankCard3Activity;
import com.talretia.businessport.activity.AddBankCardActivity;
import com.talretia.businessport.activity.BindBankCardActivity;
import com.talretia.businessport.activity.TiXianApplyActivity;
import com.talretia.businessport.activity.TiXianStatusActivity;
import com.talretia.businessport.entity.BankCard;
import com.talretia.businessport.util.BankCardUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old family: card binding (BindBankCard → AddBankCard 1-3) and the settlement (TiXianApply → TiXianStatus). */
public class OldCardTest extends TestBase {
    /**
     * The number the binding test adds; its last four digits 1122 are asserted on the final list.
     */
    static final String NEW_NO = "6228450000111122";

    @Before
    public void setUp() {
        synchronized (server) {
            server.state.oldCards.removeIf(c -> c.card_no.equals(NEW_NO));
            State.Shop shop = server.state.shop("1");
            // The balance is reset to 100 only when it is zero or negative.
            if (shop.withdrawalAmount.signum() <= 0) shop.withdrawalAmount = new BigDecimal("100");
        }
    }

    /**
     * Copies shop "1"'s cards in server order under the lock, so callers get a list the server
     * will not change.
     */
    static List<State.OldCard> cards() {
        List<State.OldCard> out = new ArrayList<>();
        synchronized (server) {
            for (State.OldCard c : server.state.oldCards) if (c.shop_id.equals("1")) out.add(c);
        }
        return out;
    }

    /** Each row's texts and its bank art: "bank|type|**** **** **** last4|bg|logo". */
    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built with no recycled view. Background and logo are compared by the
            // resource id each drawable was created from.
            View row = lv.getAdapter().getView(i, null, lv);
            out.add(String.join("|", texts(row)) + "|"
                    + shadowOf(row.findViewById(R.id.bank_card_bg).getBackground()).getCreatedFromResId() + "|"
                    + shadowOf(((android.widget.ImageView) row.findViewById(R.id.bank_logo)).getDrawable()).getCreatedFromResId());
        }
        return out;
    }

    static List<String> expected() {
        List<String> out = new ArrayList<>();
        for (State.OldCard c : cards()) {
            BankCard b = BankCardUtil.getInstance().getBankCardByType(c.card_class);
            // Shows only the last four digits, for example "6228450000111122" becomes "**** ****
            // **** 1122". Bank art comes from BankCardUtil, looked up by card_class.
            out.add(c.card_class_tip + "|" + c.card_type + "|**** **** **** " + c.card_no.substring(c.card_no.length() - 4)
                    + "|" + b.getBg() + "|" + b.getLogo_w());
        }
        return out;
    }

    @Test
    public void bindACardThroughTheThreeSteps() {
        signIn(PHONE, PWD);
        BindBankCardActivity list = start(BindBankCardActivity.class);
        ListView lv = list.findViewById(R.id.bank_card_lv);
        // The whole list is compared, so the wait also covers the order and every row's bank art.
        waitFor(() -> rows(lv).equals(expected()));

        list.findViewById(R.id.add_card_btn).performClick();
        Intent i = waitForStart(list);
        assertEquals(1001, shadowOf(list).getNextStartedActivityForResult().requestCode);
        AddBankCardActivity add = start(AddBankCardActivity.class, i);
        EditText no = add.findViewById(R.id.bank_card_et);
        add.findViewById(R.id.next).performClick();
        waitForToast("请输入银行卡");
        // A sixteen-digit number the app does not support must bring up a dialog. It is dismissed
        // with its positive button before the real number is entered.
        no.setText("1234567890123456");
        add.findViewById(R.id.next).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("暂不支持该银行卡", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        no.setText(NEW_NO);
        add.findViewById(R.id.next).performClick();
        i = waitForStart(add);
        assertEquals(AddBankCard2Activity.class.getName(), i.getComponent().getClassName());

        AddBankCard2Activity add2 = start(AddBankCard2Activity.class, i);
        assertEquals("中国农业银行   借记卡", ((TextView) add2.findViewById(R.id.bank_card_info)).getText().toString());
        // Each entry is {field id name, value, toast for the empty field}. Next is pressed before
        // each field is filled, so the toasts must come in this order. Field ids are looked up by
        // name at runtime.
        String[][] steps = {{"phone_num", "13912345678", "请输入手机号"}, {"zheng_jian_tv", "440305199001010022", "请输入身份证证件号"},
                {"name_tv", "李四", "请输入您的名字"}};
        for (String[] s : steps) {
            add2.findViewById(R.id.next).performClick();
            waitForToast(s[2]);
            ((EditText) add2.findViewById(add2.getResources().getIdentifier(s[0], "id", add2.getPackageName()))).setText(s[1]);
        }
        add2.findViewById(R.id.next).performClick();
        i = waitForStart(add2);
        assertEquals(AddBankCard3Activity.class.getName(), i.getComponent().getClassName());
        // Moving on to step three finishes both earlier steps.
        assertTrue(add2.isFinishing() && add.isFinishing());
        State.OldCard added = cards().get(cards().size() - 1);
        assertEquals(NEW_NO, added.card_no);
        // Class 3 is the bank shown on step two.
        assertEquals(3, added.card_class);
        assertEquals("李四|13912345678|440305199001010022", added.user_name + "|" + added.phone + "|" + added.user_no);

        AddBankCard3Activity done = start(AddBankCard3Activity.class, i);
        done.findViewById(R.id.next).performClick();
        i = waitForStart(done);
        // Step three finishes itself and the original list, and then opens a new list.
        assertTrue(done.isFinishing() && list.isFinishing());
        BindBankCardActivity again = start(BindBankCardActivity.class, i);
        ListView lv2 = again.findViewById(R.id.bank_card_lv);
        waitFor(() -> rows(lv2).equals(expected()));
        // The new card must be the last row.
        assertTrue(rows(lv2).get(rows(lv2).size() - 1).startsWith("中国农业银行|借记卡|**** **** **** 1122"));
    }

    @Test
    public void applyForSettlementThenConfirmIt() {
        signIn(PHONE, PWD);
        Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TiXianApplyActivity.class);
        // The amount is passed as a string, and the next assertion expects it shown exactly as
        // given.
        in.putExtra("sumMoney", "1280.50");
        TiXianApplyActivity apply = start(TiXianApplyActivity.class, in);
        assertEquals("1280.50", ((TextView) apply.findViewById(R.id.ti_xian_jin_e_tv)).getText().toString());
        TextView bank = apply.findViewById(R.id.bank_name), no = apply.findViewById(R.id.bank_card_info);
        List<State.OldCard> cards = cards();
        // Once the cards load, the first card is preselected.
        waitFor(() -> no.getText().toString().equals(cards.get(0).card_no));
        assertEquals(cards.get(0).card_class_tip, bank.getText().toString());

        // The dialog is opened twice. The first time it is cancelled and must close. The second
        // time it picks row 1 and confirms. Row 1 means shop "1" needs at least two cards.
        apply.findViewById(R.id.select_bank_card).performClick();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.findViewById(R.id.cancel).performClick();
        assertFalse(cancelled.isShowing());
        apply.findViewById(R.id.select_bank_card).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.report_lv);
        assertEquals(cards.size(), lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(1);
        d.findViewById(R.id.ok).performClick();
        assertEquals(cards.get(1).card_no, no.getText().toString());
        assertEquals(cards.get(1).card_class_tip, bank.getText().toString());

        apply.findViewById(R.id.ok_btn).performClick();
        waitForToast("提现成功");
        Intent i = waitForStart(apply);
        assertEquals(TiXianStatusActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(apply.isFinishing());
        // The newest settlement is taken as the last entry in the server list.
        State.Settlement s = server.state.settlements.get(server.state.settlements.size() - 1);
        assertEquals(cards.get(1).card_id, s.card_id);
        // Status "1" after the apply. The test then moves it to "2" itself, and the shop's
        // confirmation must make it "3" and hide the button.
        assertEquals("1", s.account_status);

        // the platform has done its part: the settlement waits for the shop
        s.account_status = "2";
        TiXianStatusActivity status = start(TiXianStatusActivity.class, i);
        TextView danHao = status.findViewById(R.id.dan_hao);
        waitFor(() -> danHao.getText().toString().equals(s.account_no));
        // actual_income is expected to be shown exactly as the server stores it.
        assertEquals(s.actual_income, ((TextView) status.findViewById(R.id.ben_qi_jie_suan)).getText().toString());
        View ok = status.findViewById(R.id.ok_btn);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        waitForToast("结算成功");
        assertEquals("3", s.account_status);
        assertEquals(View.GONE, ok.getVisibility());
    }
}
