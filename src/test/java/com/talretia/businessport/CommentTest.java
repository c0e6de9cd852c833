/*
 * One Robolectric test of the comment screen. It adds a fresh comment for shop "1" with two
 * pictures, then computes the five tab counts and the low-star list from server.state.comments. It
 * checks that the tabs show those counts, that paging reaches every comment and then toasts at the
 * end, and that each row shows its name, full stars and picture count. Finally it opens the last
 * tab while dragging the list and expects only comments of two stars or fewer.
 */
package com.talretia.businessport;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretia.businessport.activity.CommitManagerActivity;
import com.talretia.businessport.widget.TabContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Comment management: the five tabs with their counts, the filter by level, pages, and each row. */
public class CommentTest extends TestBase {

    @Test
    public void commentsAreCountedFilteredPagedAndShown() {
        State.Comment fresh = new State.Comment();
        fresh.shop_id = "1";
        fresh.user_name = "新评价" + System.nanoTime();
        fresh.comment_content = "刚吃完，很满意。";
        fresh.s_word_average = "4";
        // Three hours and one minute old, so the relative time on row 0 reads hours.
        fresh.create_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 3600_000L - 60_000));
        // Two comma-separated picture URLs from the fake server.
        fresh.comment_pics = server.baseUrl() + "files/sample-a.png," + server.baseUrl() + "files/sample-b.png";
        synchronized (server) {
            // Put at the front, so it is the first row the time check at the end reads.
            server.state.comments.add(0, fresh);
        }
        signIn(PHONE, PWD);
        CommitManagerActivity screen = start(CommitManagerActivity.class);
        final TabContainer tabs = (TabContainer) screen.findViewById(R.id.tab_container);
        final ListView lv = (ListView) screen.findViewById(R.id.load_more_lv);

        int[] counts = new int[5];
        List<State.Comment> mine = new ArrayList<>();
        List<State.Comment> bad = new ArrayList<>();
        for (State.Comment c : server.state.comments) {
            if (!c.shop_id.equals("1")) continue;
            int stars = Integer.parseInt(c.s_word_average);
            counts[0]++;
            // Tab index by stars: 5 gives 1, 4 gives 2, 3 gives 3, and 1 or 2 give 4; tab 0 counts
            // all.
            counts[stars >= 3 ? 6 - stars : 4]++;
            mine.add(c);
            if (stars <= 2) bad.add(c);
        }
        // The first page holds 10 comments.
        waitFor(() -> lv.getCount() == 10);
        for (int i = 0; i < 5; i++) {
            assertEquals("(" + counts[i] + ")", ((TextView) tabs.getChildAt(i).findViewById(R.id.count)).getText().toString());
        }
        MessageTest.scrollToEnd(lv);
        waitFor(() -> lv.getCount() == mine.size());
        ShadowToast.reset();
        MessageTest.scrollToEnd(lv);
        // One more scroll after everything is in brings the end-of-data toast.
        waitForToast("没有更多数据了");

        // each row: name, stars, time and pictures; a recycled row shows only its own pictures
        View row = null;
        for (int i = 0; i < mine.size(); i++) {
            State.Comment c = mine.get(i);
            // Passes the previous row back as the recycled view, so stale pictures from another
            // comment would show up in the count.
            row = lv.getAdapter().getView(i, row, lv);
            assertEquals(c.user_name, ((TextView) row.findViewById(R.id.name)).getText().toString());
            LinearLayout stars = (LinearLayout) row.findViewById(R.id.evaluation_start_ll);
            int full = 0;
            for (int s = 0; s < 5; s++) {
                // Counts the star images made from the full-star resource.
                if (shadowOf(((ImageView) stars.getChildAt(s)).getDrawable()).getCreatedFromResId() == R.mipmap.s_full) full++;
            }
            assertEquals(Integer.parseInt(c.s_word_average), full);
            // An empty string means no pictures.
            int pics = c.comment_pics.isEmpty() ? 0 : c.comment_pics.split(",").length;
            assertEquals(pics, ((GridView) row.findViewById(R.id.image_gv)).getAdapter().getCount());
        }
        assertEquals("3小时前", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.time)).getText().toString());

        // the 差 tab lists only comments of two stars or fewer; the user drags the list while it loads
        tabs.getChildAt(4).performClick();
        long t = SystemClock.uptimeMillis();
        // A down at y 300, ten moves of 30 px upward, then an up, all sent while the tab's list
        // loads.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 - i * 30, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 0, 0));
        // The drag must not keep the list from settling at the low-star comments.
        waitFor(() -> lv.getCount() == bad.size());
        for (int i = 0; i < bad.size(); i++) {
            assertEquals(bad.get(i).user_name, ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.name)).getText().toString());
        }
    }
}
