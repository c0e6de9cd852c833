/*
 * Drives the shop's order list against the test server: tab filters, paging, pull to refresh,
 * order details, a reply that arrives after its screen closed, an empty load-more, and the add-on
 * order fragment. Expected rows come from the server's own state through expected, filtered by the
 * rule each tab applies. They are compared with the order ids the list's adapter holds, read by
 * ids. settle follows every action that sends requests, so lists are compared only after all
 * replies are handled; QualificationTest uses it as well. A page holds 14 rows in these checks.
 */
package com.talretia.businessport;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talretia.businessport.activity.GroupBuyOrderDTLActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.OrderDetailsActivity;
import com.talretia.businessport.activity.OrderManagerActivity;
import com.talretia.businessport.net.resmodel.OrderListBean;
import com.talretia.businessport.widget.TabContainer;
import com.talretia.businessport.widget.xlistview.XListView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.common.ui.LoadMoreListView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: browsing the shop's orders, paging, the detail, and the add-on orders. */
public class OrderListTest extends TestBase {

    /** From the home tile: the tabs filter, load-more and refresh page, a row opens its detail. */
    @Test
    public void browseFilterPageAndOpenDetail() {
        MainActivity main = start(MainActivity.class, signIn(PHONE, PWD));
        main.findViewById(R.id.order_manager_ll).performClick();
        OrderManagerActivity manager = start(OrderManagerActivity.class, waitForStart(main));
        XListView lv = (XListView) manager.findViewById(R.id.load_more_lv);
        TabContainer tabs = (TabContainer) manager.findViewById(R.id.tab_container);
        // One predicate per tab, in tab order: all, status 0, status 1, status 3, evaluated, and
        // statuses 5 to 7.
        List<Predicate<State.Order>> filters = new ArrayList<>();
        filters.add(o -> true);
        filters.add(o -> o.status == 0);
        filters.add(o -> o.status == 1);
        filters.add(o -> o.status == 3);
        filters.add(o -> o.isEval == 1);
        filters.add(o -> o.status >= 5 && o.status <= 7);
        // Lets the default tab's first page arrive before any tab is tapped.
        settle();
        // Tabs are visited from last to first so the loop ends on tab 0, which the paging checks
        // below use.
        for (int t = filters.size() - 1; t >= 0; t--) {
            tabs.getChildAt(t).performClick();
            settle();
            List<String> want = expected(filters.get(t));
            // A tab change loads only page 1, so at most 14 ids are expected, fewer when the
            // filter matches fewer orders.
            assertEquals(want.subList(0, Math.min(14, want.size())), ids(lv));
        }
        // tab 0 now: a full page, then load-more brings the rest, and a pull refreshes page 1
        List<String> all = expected(filters.get(0));
        footer(lv).performClick();
        settle();
        // One load-more makes up to two pages: with 20 matching orders all 20 show; with 40, the
        // first 28.
        assertEquals(all.subList(0, Math.min(28, all.size())), ids(lv));
        pull(lv);
        settle();
        // The pull reloads page 1 alone, so the list falls back to 14 rows; subList here needs
        // shop 1 to hold at least 14 orders.
        assertEquals(all.subList(0, 14), ids(lv));

        // a group-buy order shows its item list with prices, a voucher its voucher row
        List<String> shown = detail(manager, lv, all.indexOf("1003"), "DD202500001003");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("3张", "13900001003", "团购券详情", "香辣烤鱼",
                "（1份）", "¥ 98", "米饭", "（2份）", "¥ 3", "¥ 198", "¥ 158", "¥ 474.00")));
        // texts joins its items with a comma and a space in toString, so the pattern needs the
        // order-time label followed by a separate text in the yyyy-MM-dd HH:mm form.
        assertTrue(shown.toString().matches(".*下单时间：, \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d,.*"));
        shown = detail(manager, lv, all.indexOf("1002"), "DD202500001002");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2025-06-02 11:30", "2张", "13900001002",
                "代金券详情", "100元代金券", "（2张）", "¥ 176.00")));
        // The voucher order must show neither the group-buy price label nor the meal items of the
        // group-buy order opened before it.
        assertTrue(Collections.disjoint(shown, Arrays.asList("团购价", "米饭")));
    }

    /** Opens the row's detail and returns its texts; the "used" step stays grey until the order is used. */
    private static List<String> detail(OrderManagerActivity manager, ListView lv, int row, String number) {
        // Adds one to the row because the adapter holds a header view before the data;
        // emptyLoadMoreKeepsRows shows the same offset, where position 3 opens order 9102, data
        // index 2.
        lv.performItemClick(null, row + 1, 0);
        Intent open = waitForStart(manager);
        assertEquals("1", open.getStringExtra("shopId"));
        OrderDetailsActivity detail = start(OrderDetailsActivity.class, open);
        TextView no = (TextView) detail.findViewById(R.id.order_number_tv);
        // The detail fills in its data after it opens, so the test waits for the order number
        // before reading anything.
        waitFor(() -> no.getText().toString().equals(number));
        TextView used = (TextView) detail.findViewById(R.id.yi_shi_yong_tv);
        int grey = detail.getResources().getColor(R.color.text2);
        // The order id is the number's last four characters: DD202500001003 gives 1003.
        State.Order o = server.state.order(number.substring(number.length() - 4));
        // The used step must be grey for status 0 or 1 and any other colour for every other
        // status.
        assertEquals(o.status == 1 || o.status == 0, used.getCurrentTextColor() == grey);
        return texts(detail.getWindow().getDecorView());
    }

    /** Back from a detail before its reply: the late reply leaves the closed screen alone. */
    @Test
    public void detailClosedBeforeItsReply() {
        signIn(PHONE, PWD);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("orderId", "1006").putExtra("shopId", "1").putExtra("orderType", "1");
        synchronized (server) { // the server answers once the screen is gone
            // setup sends the detail request; pause, stop and destroy all run before the lock is
            // released.
            Robolectric.buildActivity(OrderDetailsActivity.class, open).setup().pause().stop().destroy();
        }
        // Lets the late reply reach the destroyed screen; the test fails only if handling it
        // throws.
        settle();
    }

    /** A load-more that brings nothing keeps the rows drawing and the taps working; recycled rows redraw. */
    @Test
    public void emptyLoadMoreKeepsRows() {
        synchronized (server) {
            // Merchant 910, its shop and its orders are added only once, so a second run against
            // the same server adds no duplicates.
            if (server.state.merchantByMobile("13800000910") == null) {
                Gson g = new Gson();
                server.state.merchants.add(g.fromJson("{id:'910',userName:'j10',mobile:'13800000910',password:'abc123',"
                        + "shopId:'910',status:'1'}", State.Merchant.class));
                server.state.shops.add(g.fromJson("{id:'910',merchantId:'910',name:'j10',certStatus:'2'}", State.Shop.class));
                for (int i = 0; i < 14; i++) {
                    // Order i gets id 910i, total 9i and product type 1 for even i, 2 for odd i: i
                    // = 1 gives id 9101, total 91, type 2.
                    server.state.orders.add(g.fromJson("{orderId:'910" + i + "',shopId:'910',quantity:1,totalCost:'9" + i
                            + "',status:1,payStatus:1,product:{type:'" + (i % 2 + 1) + "',name:'p" + i + "'}}", State.Order.class));
                }
            }
        }
        signIn("13800000910", PWD);
        OrderManagerActivity manager = start(OrderManagerActivity.class);
        XListView lv = (XListView) manager.findViewById(R.id.load_more_lv);
        settle();
        // Fourteen orders fill one page exactly, so the load-more asks for page 2 and gets
        // nothing.
        assertEquals(14, ids(lv).size());
        footer(lv).performClick();
        settle();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // Position 2 is data index 1, order 9101, built without a view to reuse: a type 2 row
        // showing only a total.
        View group = lv.getAdapter().getView(2, null, lv);
        assertEquals("[已付款, p1, 1 张, 总价：, ¥, 91]", texts(group).toString());
        // Position 3 is built by reusing that view for order 9102, a type 1 row; the reused view
        // must redraw to show the extra voucher price line.
        assertEquals("[已付款, p2, 1 张, 代金券价：, 92, ¥, 92]", texts(lv.getAdapter().getView(3, group, lv)).toString());
        lv.performItemClick(null, 3, 0);
        assertEquals("9102", waitForStart(manager).getStringExtra("orderId"));
    }

    /** The switch shows the add-on orders; a row opens the group-buy detail with its state; and back. */
    @Test
    public void addOnOrders() {
        signIn(PHONE, PWD);
        OrderManagerActivity manager = start(OrderManagerActivity.class);
        // The switch adds the add-on fragment later, so the test waits until it can be found by
        // its tag.
        manager.findViewById(R.id.extra_order_manager_tv).performClick();
        FragmentManager fm = manager.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("ExtraOrderFragment") != null);
        Fragment extra = fm.findFragmentByTag("ExtraOrderFragment"), orders = fm.findFragmentByTag("OrderFragment");
        ListView lv = (ListView) extra.getView().findViewById(R.id.load_more_lv);
        // The server holds two add-on orders for this shop, both on the first page.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertTrue(orders.isHidden() && !extra.isHidden());
        // scrolling to the end asks for the next page, which brings no repeats
        LoadMoreListView more = (LoadMoreListView) lv;
        // Fakes a touch scroll that reaches the end, first visible 0 with 2 of 2 rows visible,
        // which the test expects to ask for the next page.
        more.onScrollStateChanged(more, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        more.onScroll(more, 0, 2, 2);
        waitForToast("没有更多数据了");
        // The empty next page must neither repeat nor drop rows.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("[补单, 双人套餐(加单), 1张|总价: ￥158]", texts(lv.getAdapter().getView(0, null, lv)).toString());
        lv.performItemClick(null, 0, 0);
        Intent open = waitForStart(manager);
        // The row passes the add-on order's id, 501 for the first row.
        assertEquals("501", open.getStringExtra("id"));
        GroupBuyOrderDTLActivity dtl = start(GroupBuyOrderDTLActivity.class, open);
        waitFor(() -> texts(dtl.getWindow().getDecorView()).contains("订单编号:JD20250605001"));
        List<String> shown = texts(dtl.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("星河小馆", "王先生", "13911110001", "已付款", "待消费")));
        manager.findViewById(R.id.order_manager_tv).performClick();
        // Runs the pending fragment change so the hidden states can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!orders.isHidden() && extra.isHidden());
    }

    /** Lets the list's delayed loads start, then waits until every request has been answered. */
    /** Waits until the replies asked for are in and handled. */
    static void settle() {
        // Moving the main looper one second ahead runs loads that were posted with a delay, which
        // idle alone would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polls OkGo's client until no call is in flight.
        waitFor(() -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
        // Runs the callbacks the replies posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shop 1's order ids that match the filter, in the server's list order, the order the list
     * must show them in.
     */
    private static List<String> expected(Predicate<State.Order> filter) {
        List<String> out = new ArrayList<>();
        synchronized (server) {
            for (State.Order o : server.state.orders) if (o.shopId.equals("1") && filter.test(o)) out.add(o.orderId);
        }
        return out;
    }

    /**
     * Collects order ids from the adapter, skipping header and footer items, which are not
     * ListBean.
     */
    private static List<String> ids(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof OrderListBean.DataBeanX.ListBean) out.add(((OrderListBean.DataBeanX.ListBean) item).getOrderId());
        }
        return out;
    }

    /**
     * The footer is the adapter's last view; its first child is the tappable load-more view.
     */
    private static View footer(ListView lv) {
        View f = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        return ((android.view.ViewGroup) f).getChildAt(0);
    }

    /**
     * Down, move and up at the same instant, a drag from y 10 to y 400 meant to start a pull to
     * refresh.
     */
    private static void pull(View lv) {
        long t = SystemClock.uptimeMillis();
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
    }
}
