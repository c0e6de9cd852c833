/*
 * Tests for the older order detail screens: custom, reservation and cash-coupon orders, plus quick
 * checks that the refund and verify-select screens open. addOrder adds an order for shop "1" to
 * the server with a unique id and number. open starts a detail screen for that id and waits until
 * the number is shown. pick works the dish dialog. settle waits on the screen's
 * HttpRequestActivity task list, read by reflection, until every request has finished. After each
 * action the tests check the toast, the changed view state and the server's stored order.
 */
package com.talretia.businessport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.HttpRequestActivity;
import com.google.gson.Gson;
import com.talretia.businessport.activity.CustomOrderDTLActivity;
import com.talretia.businessport.activity.CustomOrderRefundActivity;
import com.talretia.businessport.activity.GroupBuyOrderRefundActivity;
import com.talretia.businessport.activity.GroupBuyTicketOrderDTLActivity;
import com.talretia.businessport.activity.GroupBuyTicketRefundActivity;
import com.talretia.businessport.activity.OrderNoInputSelectActivity;
import com.talretia.businessport.activity.ReservationsOrderDTLActivity;
import com.talretia.businessport.activity.ReservationsRefundActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the old family's custom, reservation and cash-coupon orders. */
public class OldOrderTest extends TestBase {
    /**
     * Static and only ever incremented, so ids "j10-1", "j10-2" and so on stay unique across all
     * test methods in one run.
     */
    private static int next;

    /** Adds a fresh old-family order of shop 1 and returns its id. */
    private static String addOrder(String json) {
        synchronized (server) {
            // The JSON strings use unquoted names and single quotes, which Gson's fromJson
            // accepts.
            State.OldOrder o = new Gson().fromJson(json, State.OldOrder.class);
            o.order_id = "j10-" + (++next);
            o.shop_id = "1";
            // For example, id "j10-3" gets number "NOj10-3", the text open waits for.
            o.order_no = "NO" + o.order_id;
            server.state.oldOrders.add(o);
            return o.order_id;
        }
    }

    private static <T extends Activity> T open(Class<T> type, String id) {
        T a = start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id));
        // The label with the order number shows only after the detail has loaded, so this wait
        // marks the load as done.
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("订单编号:NO" + id));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks menu rows in the dish dialog and confirms the choice. */
    private static void pick(Activity a, int... rows) {
        a.findViewById(R.id.add_cai_pin).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView lv = (ListView) d.findViewById(R.id.listview);
        // Rows are clicked by position with a null view. The negative button is the one that
        // applies the choice, and idling the Looper lets the posted list update run.
        for (int r : rows) lv.performItemClick(null, r, r);
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> dishes(Activity a) {
        return texts(a.findViewById(R.id.cai_dan_ll));
    }

    /** Waits until the screen's requests have all been answered. */
    @SuppressWarnings("unchecked")
    private static void settle(Activity a) throws Exception {
        // Reads the private TaskList field of HttpRequestActivity; renaming that field breaks this
        // helper. An empty task list passes at once.
        Field f = HttpRequestActivity.class.getDeclaredField("TaskList");
        f.setAccessible(true);
        List<AsyncTask<?, ?, ?>> tasks = (List<AsyncTask<?, ?, ?>>) f.get(a);
        waitFor(() -> tasks.stream().allMatch(t -> t.getStatus() == AsyncTask.Status.FINISHED));
    }

    @Test
    public void customOrderRecommendThenCancel() throws Exception {
        signIn(PHONE, PWD);
        String id = addOrder("{kind:'custom',site_date:'2025-06-20 18:30',people_num:'6',each_fee:'150',dinner_type:1,"
                + "deal_status:1,total_cost:'0',order_history_status:'1,2',order_history_status_tip:'已下单,待确认'}");
        CustomOrderDTLActivity a = open(CustomOrderDTLActivity.class, id);
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("星河小馆", "6人", "150元/人", "朋友聚会")));
        a.findViewById(R.id.order_confirm).performClick();
        waitForToast("请选择菜品才能推荐哦");
        // Rows 0 and 1 are shop "1"'s first two dishes: 98 + 38 = 136.
        pick(a, 0, 1);
        assertEquals("[香辣烤鱼, 1份, 98元, 宫保鸡丁, 1份, 38元]", dishes(a).toString());
        assertEquals("136元", text(a, R.id.ori_price));
        pick(a, 2); // a second pick replaces the first
        assertEquals("[清炒时蔬, 1份, 22元]", dishes(a).toString());
        assertEquals("22元", text(a, R.id.ori_price));
        a.findViewById(R.id.order_confirm).performClick();
        waitForToast("推荐成功");
        State.OldOrder o = server.state.oldOrder(id);
        // Waits for the reload that follows the recommendation, so the checks below see the
        // reloaded screen.
        settle(a); // the reload after the recommendation
        assertEquals(View.GONE, a.findViewById(R.id.add_cai_pin).getVisibility());
        // The server kept only the replacing pick, one product.
        assertEquals(1, o.orderProd.size());
        assertEquals("22元", text(a, R.id.ori_price));
        a.findViewById(R.id.order_cancel).performClick();
        waitForToast("取消成功");
        waitFor(() -> text(a, R.id.yi_wan_cheng_tv).equals("已取消"));
        assertEquals(View.GONE, a.findViewById(R.id.order_opt_ll).getVisibility());
        assertEquals(4, o.deal_status);
    }

    @Test
    public void dishPricesWithCentsAddUp() {
        signIn(PHONE, PWD);
        int last;
        synchronized (server) {
            // The 6.5 dish is added only if it is missing, so repeated runs do not add it twice.
            if (server.state.dishes.stream().noneMatch(x -> x.prod_name.equals("凉拌黄瓜"))) {
                server.state.dishes.add(new Gson().fromJson("{product_id:'399',shop_id:'1',prod_name:'凉拌黄瓜',sale_price:'6.5'}", State.Dish.class));
            }
            // last is the index of shop "1"'s final dish, which is the added one only if it comes
            // last in server order.
            last = (int) server.state.dishes.stream().filter(x -> x.shop_id.equals("1")).count() - 1;
        }
        String id = addOrder("{kind:'custom',site_date:'2025-06-20 18:30',people_num:'2',each_fee:'100',dinner_type:1,"
                + "deal_status:1,total_cost:'0',order_history_status:'1',order_history_status_tip:'已下单'}");
        CustomOrderDTLActivity a = open(CustomOrderDTLActivity.class, id);
        pick(a, 2, last);
        assertEquals("[清炒时蔬, 1份, 22元, 凉拌黄瓜, 1份, 6.5元]", dishes(a).toString());
        // 22 + 6.5 = 28.5, so the total must keep the cents.
        assertEquals("28.5元", text(a, R.id.ori_price));
    }

    @Test
    public void reservationConfirmOrCancel() {
        String json = "{kind:'site',site_date:'2025-06-21 18:00',people_num:'3',gender:1,customer_name:'周女士',phone:'13911110004',"
                + "deal_status:1,total_cost:'60',order_history_status:'1,2',order_history_status_tip:'已下单,待确认',"
                + "orderProdDetail:[{prod_name:'宫保鸡丁',amount:'1',sale_price:'38'}]}";
        // Each button gets a fresh copy of the same order, so confirm and cancel both start from
        // status 1.
        for (int button : new int[]{R.id.order_confirm, R.id.order_cancel}) {
            String id = addOrder(json);
            ReservationsOrderDTLActivity a = open(ReservationsOrderDTLActivity.class, id);
            assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("周女士 女士", "3位", "13911110004", "宫保鸡丁", "60元")));
            assertEquals(View.VISIBLE, a.findViewById(R.id.order_opt_ll).getVisibility());
            a.findViewById(button).performClick();
            boolean confirm = button == R.id.order_confirm;
            waitForToast(confirm ? "确认成功" : "取消成功");
            waitFor(() -> confirm ? text(a, R.id.wei_fu_kuan_tv).equals("待付款") : text(a, R.id.yi_wan_cheng_tv).equals("已取消"));
            assertEquals(View.GONE, a.findViewById(R.id.order_opt_ll).getVisibility());
            // Confirm moves the order to status 2 and cancel to status 4, and the option bar is
            // hidden in both cases.
            assertEquals(confirm ? 2 : 4, server.state.oldOrder(id).deal_status);
        }
        // the customer cancelled meanwhile: the server refuses the confirm with its message
        String id = addOrder(json);
        ReservationsOrderDTLActivity a = open(ReservationsOrderDTLActivity.class, id);
        synchronized (server) {
            // Changed after the screen loaded, so the confirm button is still on screen while the
            // server now refuses it.
            server.state.oldOrder(id).deal_status = 4;
        }
        a.findViewById(R.id.order_confirm).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "订单不是待确认状态".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void cashCouponDetailAndRefundScreens() {
        // Order "401" already exists in the server state; this test does not call signIn.
        State.OldOrder o = server.state.oldOrder("401");
        Activity a = start(GroupBuyTicketOrderDTLActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupBuyTicketOrderDTLActivity.class).putExtra("id", "401"));
        waitFor(() -> text(a, R.id.order_no).equals("订单编号:" + o.order_no));
        assertEquals("[星河小馆, 冯先生, 13911110007, (1张,价值88元), 2025-01-01至2027-12-31]", Arrays.asList(text(a, R.id.shop_name),
                text(a, R.id.user_name), text(a, R.id.phone), text(a, R.id.num_and_value), text(a, R.id.limit_date)).toString());
        // Each refund screen is started with no extras. Only its title text and a TextView with id
        // shop_name are checked, and the class name labels any failure.
        for (Class<? extends Activity> c : Arrays.asList(CustomOrderRefundActivity.class, GroupBuyOrderRefundActivity.class,
                GroupBuyTicketRefundActivity.class, ReservationsRefundActivity.class)) {
            Activity r = start(c);
            assertTrue(c.getSimpleName(), texts(r.getWindow().getDecorView()).contains("退款申请"));
            assertTrue(c.getSimpleName(), r.findViewById(R.id.shop_name) instanceof TextView);
        }
        Activity select = start(OrderNoInputSelectActivity.class);
        ViewGroup content = (ViewGroup) select.findViewById(R.id.content_view);
        assertTrue(texts(content).contains("请选择验证方式：扫码验证或输入验证码"));
    }
}
