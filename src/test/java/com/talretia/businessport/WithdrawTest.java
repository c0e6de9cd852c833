/*
 * Exercises withdrawal against the shared backend state: TakeCashActivity opened from the account
 * center, card choice on the wheel dialog, the amount checks and the SMS code in TakeCashDialog.
 * setUp edits server.state under the server's lock so the sample shop has a balance and two cards,
 * and the tests compare that live state with what the screens show. openDialog types an amount and
 * waits for the code-sent toast, then submit fills the code and waits for the result toast; click
 * re-arms ButterKnife's debounce so several clicks in one test all register.
 */
package com.talretia.businessport;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talretia.businessport.activity.AccountCenterActivity;
import com.talretia.businessport.activity.BankCardAddActivity;
import com.talretia.businessport.activity.TakeCashActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Withdrawal: TakeCashActivity with the card wheel, the amount checks and TakeCashDialog's SMS code. */
public class WithdrawTest extends TestBase {
    /**
     * The sample merchant's live shop record in server.state, so the server's balance changes are
     * seen here without reading again.
     */
    private State.Shop shop;
    /**
     * Merchant 1's cards in server.state order; the test expects cards.get(0) to be the card
     * TakeCashActivity shows first.
     */
    private List<State.Card> cards = new ArrayList<>();

    /** The sample merchant has two cards and enough to withdraw. */
    @Before
    public void setUp() {
        synchronized (server) {
            shop = server.state.shop("1");
            // Below 500 both balances grow by 1000, e.g. 300 available becomes 1300, so the 100
            // withdrawals later fit.
            if (shop.withdrawalAmount.compareTo(new BigDecimal("500")) < 0) {
                shop.withdrawalAmount = shop.withdrawalAmount.add(new BigDecimal("1000"));
                shop.totalAmount = shop.totalAmount.add(new BigDecimal("1000"));
            }
            // The server is started once per JVM and keeps its state, so cards added by an earlier
            // test are found here and not added again.
            for (State.Card c : server.state.cards) if (c.merchantId.equals("1")) cards.add(c);
            while (cards.size() < 2) {
                State.Card c = new State.Card();
                // Ids and numbers use the current count, so with no card the two added are 900 and
                // 901, ending in 0555 and 1555.
                c.id = "90" + cards.size();
                c.merchantId = "1";
                c.bankName = "中国工商银行";
                c.cardNo = "622202000000000" + cards.size() + "555";
                c.userName = "张三";
                c.mobile = PHONE;
                server.state.cards.add(c);
                cards.add(c);
            }
        }
    }

    /**
     * Clicks a ButterKnife-bound view. Its debounce re-arms through a posted runnable that a test ending
     * right after a click never runs, so it is re-armed here as the next frame would.
     */
    static void click(android.view.View v) {
        // Idling the looper first runs work posted by the previous click before the flag is set
        // again.
        waitFor(() -> true);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        v.performClick();
    }

    /**
     * The last four digits, which the screen shows after the masked groups.
     */
    static String last4(State.Card c) {
        return c.cardNo.substring(c.cardNo.length() - 4);
    }

    /**
     * Drops trailing zeros to match a balance shown as 1300 rather than 1300.00; e.g. 1300.50
     * gives 1300.5.
     */
    static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    /** Picks that row of the open WheelDialog and presses 确定. */
    static void pickWheel(int row) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The wheel's first child holds one item view per row, so row counts from 0.
        ViewGroup items = (ViewGroup) ((ViewGroup) d.findViewById(R.id.wheel_center)).getChildAt(0);
        items.getChildAt(row).performClick();
        d.findViewById(R.id.sure).performClick();
        assertFalse(d.isShowing());
    }

    /** Opens TakeCashDialog with that amount, waits for the SMS and returns the dialog. */
    static Dialog openDialog(TakeCashActivity tc, String amount) {
        // Reset so the wait sees this send's toast, not one from an earlier dialog.
        ShadowToast.reset();
        ((EditText) tc.findViewById(R.id.take_cash_count)).setText(amount);
        click(tc.findViewById(R.id.next_step));
        waitForToast("验证码已经发送成功");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    static void submit(Dialog d, String code, String toast) {
        ShadowToast.reset();
        ((EditText) d.findViewById(R.id.code_et)).setText(code);
        d.findViewById(R.id.ok_bt).performClick();
        waitForToast(toast);
    }

    @Test
    public void withdrawToAnotherCardWithTheSmsCode() {
        AccountCenterActivity ac = AccountTest.openAccountCenter();
        TextView money = ac.findViewById(R.id.money);
        // The account center shows 00.00 until the balance arrives.
        waitFor(() -> !money.getText().toString().equals("00.00"));
        ac.findViewById(R.id.ti_xian_tv).performClick();
        TakeCashActivity tc = start(TakeCashActivity.class, waitForStart(ac));
        TextView card = tc.findViewById(R.id.card_name_num);
        TextView can = tc.findViewById(R.id.take_cash_money_tv);
        // BigDecimal is immutable, so before and total keep the amounts from this point after the
        // server changes the shop.
        BigDecimal before = shop.withdrawalAmount, total = shop.totalAmount;
        waitFor(() -> card.getText().toString().equals(cards.get(0).bankName + " **** **** **** " + last4(cards.get(0))));
        waitFor(() -> can.getText().toString().equals(plain(before)));

        // the wheel: row 0 adds a card, row 2 is the second card
        click(tc.findViewById(R.id.choose_card));
        pickWheel(0);
        assertEquals(BankCardAddActivity.class.getName(), waitForStart(tc).getComponent().getClassName());
        // Robolectric only records the add-card intent, so the wheel is opened again on the same
        // TakeCashActivity.
        click(tc.findViewById(R.id.choose_card));
        pickWheel(2);
        assertEquals(cards.get(1).bankName + " **** **** **** " + last4(cards.get(1)), card.getText().toString());

        Dialog d = openDialog(tc, "100");
        // An empty code leaves the dialog open for another try.
        submit(d, "", "验证码不能为空");
        assertTrue(d.isShowing());
        // server.smsCode gives the code the backend holds for PHONE under type "4".
        submit(d, server.smsCode(PHONE, "4"), "提现成功");
        assertFalse(d.isShowing());
        // Both balances fall by exactly 100, e.g. 1300 and 2000 become 1200 and 1900.
        assertEquals(before.subtract(new BigDecimal("100")), shop.withdrawalAmount);
        assertEquals(total.subtract(new BigDecimal("100")), shop.totalAmount);
        State.Withdrawal w = server.state.withdrawals.get(server.state.withdrawals.size() - 1);
        assertEquals(cards.get(1).id, w.cardId);
        // The server records the amount with two decimals though "100" was typed.
        assertEquals("100.00", w.amount);
        // both screens show the new balance
        waitFor(() -> can.getText().toString().equals(plain(shop.withdrawalAmount)));
        // The account center shows two decimals, so setScale(2) turns 1900 into 1900.00, where
        // plain would give 1900.
        waitFor(() -> money.getText().toString().equals(shop.totalAmount.setScale(2).toPlainString()));
    }

    @Test
    public void withoutACardTheBindLinkShowsAgainOnReturn() {
        // Signs in as a merchant made by ShopCreateTest.newMerchant; the test relies on it having
        // no card yet.
        signIn(ShopCreateTest.newMerchant("2"), PWD);
        // The controller is kept, unlike with start, so the test can drive the lifecycle
        // afterwards.
        ActivityController<TakeCashActivity> c = Robolectric.buildActivity(TakeCashActivity.class).setup();
        TextView bind = c.get().findViewById(R.id.tianjia_card);
        waitFor(() -> bind.getText().toString().equals("点击绑定银行卡"));
        c.pause().stop().restart().start().resume(); // back from the add-card screen without a card
        // After the restart the bind link must show again and the card chooser must stay hidden.
        waitFor(() -> bind.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, c.get().findViewById(R.id.choose_card).getVisibility());
    }

    @Test
    public void amountChecksAndServerRefusals() {
        signIn(PHONE, PWD);
        TakeCashActivity tc = start(TakeCashActivity.class);
        TextView can = tc.findViewById(R.id.take_cash_money_tv);
        // Waits until the balance has loaded before any check.
        waitFor(() -> can.getText().length() > 0);
        BigDecimal before = shop.withdrawalAmount;

        EditText amount = tc.findViewById(R.id.take_cash_count);
        amount.setText("");
        click(tc.findViewById(R.id.next_step));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 99.5 shows that a fraction below 100 is refused as well as a whole number.
        for (String low : new String[]{"99", "99.5"}) {
            amount.setText(low);
            click(tc.findViewById(R.id.next_step));
            assertEquals("最低提现额度应为100元", ShadowToast.getTextOfLatestToast());
        }

        // a wrong code, then an amount over the balance with the right code: the server refuses both
        Dialog d = openDialog(tc, "100");
        String code = server.smsCode(PHONE, "4");
        // Sends a six-digit code that differs from the real one: 111111 if the real code is
        // 000000, else 000000.
        submit(d, code.equals("000000") ? "111111" : "000000", "验证码错误");
        // Unlike an empty code, a wrong one closes the dialog, so a new dialog is opened next.
        assertFalse(d.isShowing());
        // One whole unit over the balance, e.g. 1300.50 rounds down to 1300 and becomes 1301.
        d = openDialog(tc, before.setScale(0, java.math.RoundingMode.DOWN).add(BigDecimal.ONE).toPlainString());
        submit(d, server.smsCode(PHONE, "4"), "提现金额超出可提现金额");
        // The refused withdrawal leaves the balance untouched.
        assertEquals(before, shop.withdrawalAmount);
    }
}
