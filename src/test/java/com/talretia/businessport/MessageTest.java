/*
 * Tests for the message screens. The screens are driven through clicks and calls to the list's
 * scroll listener, and their rows are checked against the test server's state for shop "1".
 * pageThrough and scrollToEnd hold the paging logic: wait for the first page, scroll to the end
 * until every expected row is shown, then scroll once more and wait for the end-of-data toast. The
 * tests change server state inside a lock on the server to make one page fail or to check that a
 * reply was stored. withText and find give a depth-first lookup by exact text, which other test
 * classes reuse.
 */
package com.talretia.businessport;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.LoadMoreListView;
import com.talretia.businessport.activity.BuyerMsgDetailActivity;
import com.talretia.businessport.activity.MainActivity;
import com.talretia.businessport.activity.MessageActivity;
import com.talretia.businessport.activity.ReplyBuyerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the home screen's bell, the system and buyer lists page by page, and a reply to a buyer. */
public class MessageTest extends TestBase {

    @Test
    public void homeOpensMessagesThatPageThroughBothLists() {
        MainActivity home = start(MainActivity.class, signIn(PHONE, PWD));
        home.findViewById(R.id.message_iv).performClick();
        // The Intent the bell click started is passed to start, so the message screen gets the
        // same extras the app sent.
        MessageActivity screen = start(MessageActivity.class, shadowOf(home).getNextStartedActivity());

        List<String> sys = new ArrayList<>();
        // The expected rows are shop "1"'s system messages in server order; pageThrough compares
        // them in order.
        for (State.SysMsg m : server.state.sysMsgs) if (m.shop_id.equals("1")) sys.add(m.message_content);
        pageThrough(list(screen, "SystemMessageFragment"), sys);

        screen.findViewById(R.id.buyer_message_tv).performClick();
        List<String> buyer = new ArrayList<>();
        for (State.BuyerMsg m : server.state.buyerMsgs) if (m.shop_id.equals("1")) buyer.add(m.message);
        pageThrough(list(screen, "BuyerMessageFragment"), buyer);
        // Switching tabs leaves the system fragment in the manager, hidden, rather than removing
        // it.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("SystemMessageFragment").isHidden());
    }

    @Test
    public void aFailedPageIsToldAndAskedForAgain() {
        signIn(PHONE, PWD);
        ListView lv = list(start(MessageActivity.class), "SystemMessageFragment");
        // 10 rows is the first page when the shop has at least ten messages, as in pageThrough.
        waitFor(() -> lv.getCount() == 10);
        State.SysMsg broken = new State.SysMsg(); // a message without a shop: the server fails the page
        // State changes are made under the server's lock, as everywhere else in these tests.
        synchronized (server) {
            server.state.sysMsgs.add(broken);
        }
        // Cleared so that the toast waited for below comes from this load.
        ShadowToast.reset();
        scrollToEnd(lv);
        waitForToast("失败");
        synchronized (server) {
            server.state.sysMsgs.remove(broken);
        }
        // With the broken message removed, the same scroll must request the failed page again and
        // fill the list.
        scrollToEnd(lv);
        // The count is taken after the removal. The comparison is written null-safe because the
        // broken message has no shop_id.
        long all = server.state.sysMsgs.stream().filter(m -> "1".equals(m.shop_id)).count();
        waitFor(() -> lv.getCount() == all);
    }

    @Test
    public void buyerMessageIsRepliedTo() {
        signIn(PHONE, PWD);
        MessageActivity screen = start(MessageActivity.class);
        screen.findViewById(R.id.buyer_message_tv).performClick();
        final ListView lv = list(screen, "BuyerMessageFragment");
        waitFor(() -> lv.getCount() > 1);
        // Row 1 is the second row. It matches mine.get(1) only if the list keeps the server's
        // order for shop "1".
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        BuyerMsgDetailActivity detail = start(BuyerMsgDetailActivity.class, shadowOf(screen).getNextStartedActivity());
        List<State.BuyerMsg> mine = new ArrayList<>();
        for (State.BuyerMsg m : server.state.buyerMsgs) if (m.shop_id.equals("1")) mine.add(m);
        State.BuyerMsg msg = mine.get(1);
        assertTrue(texts(detail.getWindow().getDecorView()).contains(msg.message));

        withText(detail, "回复").performClick();
        ReplyBuyerActivity reply = start(ReplyBuyerActivity.class, shadowOf(detail).getNextStartedActivity());
        // The first submit has an empty field and must be refused with a toast before any text is
        // entered.
        withText(reply, "发表").performClick();
        waitForToast("请填写内容");
        // The nanoTime suffix makes the text unique to this run, so matching msg.reply shows this
        // reply was stored.
        String text = "周末建议提前预约 " + System.nanoTime();
        ((EditText) reply.findViewById(R.id.reply_content)).setText(text);
        withText(reply, "发表").performClick();
        waitForToast("回复成功");
        assertTrue(reply.isFinishing());
        // msg is the server's own object, so the stored reply is read straight from server state.
        assertEquals(text, msg.reply);
        assertEquals("1", msg.reply_user_id);

        // another shop's message is refused, and the refusal is shown
        Intent other = new Intent(reply.getApplication(), ReplyBuyerActivity.class).putExtra("id", "699");
        final ReplyBuyerActivity refused = start(ReplyBuyerActivity.class, other);
        ((EditText) refused.findViewById(R.id.reply_content)).setText(text);
        withText(refused, "发表").performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("留言不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The loop checks that the refused request left message 699's reply unset.
        for (State.BuyerMsg m : server.state.buyerMsgs) if (m.id.equals("699")) assertNull(m.reply);
    }

    /** Checks the rows against the expected contents, scrolling to the end until the last page's toast. */
    static void pageThrough(final ListView lv, List<String> expected) {
        // The first page holds min(10, size) rows. With 23 expected rows the loop waits for 10,
        // then keeps scrolling until there are 23. With 4 expected rows it waits for 4 and the
        // loop never runs. Each scroll must add rows, or the wait inside the loop fails.
        ShadowToast.reset();
        final int first = Math.min(10, expected.size());
        waitFor(() -> lv.getCount() == first);
        while (lv.getCount() < expected.size()) {
            final int before = lv.getCount();
            scrollToEnd(lv);
            waitFor(() -> lv.getCount() > before);
        }
        // One more scroll past the last row asks for another page, which should produce the
        // end-of-data toast.
        scrollToEnd(lv);
        waitForToast("没有更多数据了");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            // Rows come from adapter.getView with no recycled view, so rows scrolled off screen
            // are read too.
            shown.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.content)).getText().toString());
        }
        assertEquals(expected, shown);
    }

    /** A user's fling to the end of the list, as the list's scroll listener sees it. */
    static void scrollToEnd(ListView lv) {
        // The cast means this only works on a LoadMoreListView. The listener's callbacks are
        // called directly: fling, then a scroll that reports the last item visible (first = count
        // - 1, one visible, total = count), then idle.
        LoadMoreListView l = (LoadMoreListView) lv;
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        l.onScroll(l, l.getCount() - 1, 1, l.getCount());
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static ListView list(MessageActivity screen, String tag) {
        // Waits until the fragment with that tag has been added, because its list does not exist
        // before then.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (ListView) screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.load_more_lv);
    }

    static View withText(android.app.Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        // Returns the first match in depth-first, parent-first order; if nothing matches, get(0)
        // throws.
        return found.get(0);
    }

    private static void find(View v, String text, List<View> out) {
        // contentEquals compares the whole text, so a partial match is not found.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), text, out);
        }
    }
}
