/*
 * Robolectric tests of the account centre and account detail screens, using TestBase helpers such
 * as signIn, start, waitFor, waitForStart, waitForToast, texts and the fake server. Expected rows
 * come from server.state.orders through records, which keeps shop "1" orders consumed in a day
 * range of the current month, newest first, capped at one page of 14. tabRows and the detail loops
 * then reformat those records into each screen's row text. rows reads what the list's adapter
 * renders, and the tests compare the two with waitFor because loads arrive asynchronously. Other
 * tests change server state through merchantWithRecords, or change the App's shop id, to drive
 * paging and a failed load.
 */
package com.talretia.businessport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.activity.AccountCenterActivity;
import com.talretia.businessport.activity.AccountDetailActivity;
import com.talretia.businessport.activity.BankCardActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.TakeCashActivity;
import com.talretia.businessport.app.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account centre (balance, the 10-day tabs, its three ways out) and account detail (month, calendar day). */
public class AccountTest extends TestBase {

    /** The texts of each row the list shows (as many as it was told of), one string per row. */
    static List<String> rows(ListView lv) {
        // getCount also counts header and footer rows; those carry null data, so the null check
        // skips them.
        ListAdapter a = lv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            // Each row's texts are joined with "|" so a row compares as one string.
            if (a.getItem(i) != null) out.add(String.join("|", texts(a.getView(i, null, lv))));
        }
        return out;
    }

    /** Clicks the title bar's right view. */
    static void clickTitleRight(Activity a) {
        ViewGroup bar = a.findViewById(R.id.title_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            // The child whose ALIGN_PARENT_RIGHT rule is set is the right view. Every child must
            // have RelativeLayout params for the cast.
            if (((RelativeLayout.LayoutParams) v.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no right view");
    }

    /** Sample-shop records consumed in [from, to] (days of this month), newest first, one page: "name|yyyy-MM-dd|cost". */
    static List<String> records(int from, int to) {
        // Records follow today's month: the "yyyyMM" prefix plus a two-digit day is compared with
        // the first eight characters of consumeDate.
        String month = new SimpleDateFormat("yyyyMM").format(new java.util.Date());
        List<State.Order> list = new ArrayList<>();
        synchronized (server) {
            for (State.Order o : server.state.orders) {
                // Only shop "1" orders with status 3 and a consume date count.
                if (!"1".equals(o.shopId) || o.status != 3 || o.consumeDate == null) continue;
                String day = o.consumeDate.substring(0, 8);
                // Fixed-width digit strings compare in date order. For example, from 1 becomes
                // suffix "01", so a day ending "07" falls within 01 to 10.
                if (day.compareTo(month + String.format("%02d", from)) >= 0
                        && day.compareTo(month + String.format("%02d", to)) <= 0) list.add(o);
            }
        }
        // Sorts by the whole consumeDate, time included, so orders on the same day are also newest
        // first.
        list.sort((x, y) -> y.consumeDate.compareTo(x.consumeDate));
        List<String> out = new ArrayList<>();
        for (State.Order o : list) {
            String d = o.consumeDate;
            out.add(o.product.name + "|" + d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8)
                    + "|" + o.totalCost);
        }
        // Only the first page of 14 is expected on screen before any scroll.
        return out.subList(0, Math.min(out.size(), 14));
    }

    /** The rows a tab of the account centre shows: "type|date|cost|name". */
    static List<String> tabRows(int[] days) {
        List<String> want = new ArrayList<>();
        for (String r : records(days[0], days[1])) {
            String[] p = r.split("\\|");
            // Reorders a record into the centre's row layout: type, date, cost, name.
            want.add(type(p[0]) + "|" + p[1] + "|" + p[2] + "|" + p[0]);
        }
        return want;
    }

    static String type(String name) {
        // The type is judged from the product name alone.
        return name.contains("代金券") ? "代金券" : "团购券";
    }

    static AccountCenterActivity openAccountCenter() {
        // Goes the user's way: the main screen's tile, then the intent it fires.
        MainActivity main = start(MainActivity.class, signIn(PHONE, PWD));
        main.findViewById(R.id.account_center_ll).performClick();
        Intent next = waitForStart(main);
        assertEquals(AccountCenterActivity.class.getName(), next.getComponent().getClassName());
        return start(AccountCenterActivity.class, next);
    }

    @Test
    public void accountCentreShowsBalanceAndTheTabsRecords() {
        State.Shop shop = server.state.shop("1");
        AccountCenterActivity ac = openAccountCenter();
        TextView money = ac.findViewById(R.id.money);
        TextView can = ac.findViewById(R.id.can_withdraw_money);
        // Waits because the balance arrives asynchronously; both amounts are shown with two
        // decimals, for example 123.45.
        waitFor(() -> money.getText().toString().equals(shop.totalAmount.setScale(2).toPlainString()));
        assertEquals("可提现金额:" + shop.withdrawalAmount.setScale(2).toPlainString() + "元", can.getText().toString());

        ListView lv = ac.findViewById(R.id.load_more_lv);
        ViewGroup tabs = ac.findViewById(R.id.tab_container);
        // The third tab runs from day 21 to the month's last day.
        int last = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        int[][] ranges = {{1, 10}, {11, 20}, {21, last}};
        // The screen opens on the first ten days; a tab is tapped once that list is in.
        waitFor(() -> rows(lv).equals(tabRows(ranges[0])));
        // The order 1, 2, 0 makes each tap change tab, and the return to tab 0 checks that it
        // loads again.
        for (int t : new int[]{1, 2, 0}) {
            tabs.getChildAt(t).performClick();
            List<String> want = tabRows(ranges[t]);
            // Every range needs records; with an empty expectation, a tab that showed nothing
            // would still compare equal.
            assertTrue(!want.isEmpty());
            waitFor(() -> rows(lv).equals(want));
        }

        // Then the three ways out: title right to detail, withdraw, bank cards.
        clickTitleRight(ac);
        assertEquals(AccountDetailActivity.class.getName(), waitForStart(ac).getComponent().getClassName());
        ac.findViewById(R.id.ti_xian_tv).performClick();
        assertEquals(TakeCashActivity.class.getName(), waitForStart(ac).getComponent().getClassName());
        ac.findViewById(R.id.bing_bank_card).performClick();
        assertEquals(BankCardActivity.class.getName(), waitForStart(ac).getComponent().getClassName());
    }

    @Test
    public void accountDetailShowsTheMonthThenAPickedDay() {
        signIn(PHONE, PWD);
        AccountDetailActivity ad = start(AccountDetailActivity.class);
        TextView date = ad.findViewById(R.id.date);
        // The title starts on the current month.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new java.util.Date()), date.getText().toString());
        ListView lv = ad.findViewById(R.id.load_more_lv);
        List<String> month = new ArrayList<>();
        for (String r : records(1, 31)) {
            String[] p = r.split("\\|");
            // Detail rows read: type, a newline and "MM-dd" (substring(5) drops "yyyy-"), then
            // name and cost.
            month.add(type(p[0]) + "\n" + p[1].substring(5) + "|" + p[0] + "|" + p[2]);
        }
        waitFor(() -> rows(lv).equals(month));

        // a day with records, then one without
        String dayRecord = records(1, 31).get(0);
        // substring(8) of "yyyy-MM-dd" is the day, parsed so "07" becomes 7, as the title shows
        // it.
        int day = Integer.parseInt(dayRecord.split("\\|")[1].substring(8));
        pickDay(ad, day);
        Calendar c = Calendar.getInstance();
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + day + "日", date.getText().toString());
        List<String> want = new ArrayList<>();
        for (String r : records(day, day)) {
            String[] p = r.split("\\|");
            want.add(type(p[0]) + "\n" + p[1].substring(5) + "|" + p[0] + "|" + p[2]);
        }
        waitFor(() -> rows(lv).equals(want));

        // Searches upward from day 1 for the first day without records.
        int empty = 1;
        while (!records(empty, empty).isEmpty()) empty++;
        pickDay(ad, empty);
        waitForToast("没有更多数据了");
        waitFor(() -> rows(lv).isEmpty());
    }

    /** A new merchant whose shop holds 123.45 and n records consumed on the 5th of this month; returns its phone. */
    static String merchantWithRecords(int n) {
        // Builds on ShopCreateTest's new merchant so the sample shop's data is untouched.
        String phone = ShopCreateTest.newMerchant("2");
        synchronized (server) {
            State.Merchant m = server.state.merchantByMobile(phone);
            server.state.shop(m.shopId).totalAmount = new BigDecimal("123.45");
            for (int i = 0; i < n; i++) {
                State.Order o = new State.Order();
                o.orderId = m.id + "-" + i;
                o.shopId = m.shopId;
                o.status = 3;
                // Record i costs i, so each row is identifiable by its cost.
                o.totalCost = i + ".00";
                // Consumed on the 5th at 12:ii:00; for example i = 3 gives "…05120300". Higher i
                // is newer, so 券15 comes first and 券0 last.
                o.consumeDate = new SimpleDateFormat("yyyyMM").format(new java.util.Date()) + "0512" + String.format("%02d", i) + "00";
                o.product = new State.Product();
                o.product.type = "1";
                o.product.name = "券" + i;
                server.state.orders.add(o);
            }
        }
        return phone;
    }

    @Test
    public void accountCentrePagesAndKeepsTheBalanceWhenTheListFails() {
        signIn(merchantWithRecords(16), PWD);
        AccountCenterActivity ac = start(AccountCenterActivity.class);
        TextView money = ac.findViewById(R.id.money);
        ListView lv = ac.findViewById(R.id.load_more_lv);
        ViewGroup tabs = ac.findViewById(R.id.tab_container);
        // Sixteen records give a first page of 14.
        waitFor(() -> money.getText().toString().equals("123.45") && lv.getCount() == 14);
        MessageTest.scrollToEnd(lv);
        // Scrolling to the end loads the remaining two.
        waitFor(() -> lv.getCount() == 16);
        tabs.getChildAt(0).performClick(); // a tab starts again at the first page
        waitFor(() -> lv.getCount() == 14);

        ((App) RuntimeEnvironment.getApplication()).setShopId("999");
        ShadowToast.reset();
        tabs.getChildAt(1).performClick();
        waitForToast("店铺不存在");
        // The failed load leaves the balance and empties the list.
        assertEquals("123.45", money.getText().toString());
        assertEquals(0, lv.getCount());
    }

    @Test
    public void accountDetailPages() {
        signIn(merchantWithRecords(16), PWD);
        AccountDetailActivity ad = start(AccountDetailActivity.class);
        ListView lv = ad.findViewById(R.id.load_more_lv);
        waitFor(() -> lv.getCount() == 14);
        MessageTest.scrollToEnd(lv);
        waitFor(() -> lv.getCount() == 16);
        // 券0 is the oldest of the sixteen, so it appears in the last row.
        assertEquals("券0", ((TextView) lv.getAdapter().getView(15, null, lv).findViewById(R.id.order_title)).getText().toString());
    }

    /** Opens the calendar from the title and taps that day of this month. */
    static void pickDay(AccountDetailActivity ad, int day) {
        // Cleared so a later waitForToast sees only toasts from this pick.
        ShadowToast.reset();
        clickTitleRight(ad);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        GridView grid = find(d.getWindow().getDecorView(), GridView.class);
        ListAdapter a = grid.getAdapter();
        // the first cell of the month is the one showing "1" before any "2"
        int first = 0;
        while (!"1".equals(((TextView) a.getView(first, null, grid)).getText().toString())) first++;
        a.getView(first + day - 1, null, grid).performClick();
        assertTrue(!d.isShowing());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first; returns the first match, or null if none.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
