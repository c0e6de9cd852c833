/*
 * Tests for the two image viewer activities, each started from an Intent whose image URLs point at
 * the test server. Each test waits for an ImageView drawable, which shows the download has
 * finished, and then feeds synthetic MotionEvents to the views. After the events the test advances
 * the main Looper so that delayed gesture callbacks run. The shared tap helper ends both tests,
 * and the test expects the tap to finish the activity. The gallery test also drags the ViewPager
 * forward one page and steps its scroll before it taps the page that is now shown.
 */
package com.talretia.businessport;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.LargeImageActivity;
import com.common.base.ZoomImagePageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewers: one large image, and a swipeable gallery with its counter; a tap closes both. */
public class ImageTest extends TestBase {

    @Test
    public void largeImageShowsAndClosesOnTap() {
        // The URL is built from the server's base URL, so the activity downloads a real file from
        // the test server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageActivity.class)
                .putExtra(LargeImageActivity.IMAGE_URL, server.baseUrl() + "files/sample-large.png");
        LargeImageActivity screen = start(LargeImageActivity.class, intent);
        final ImageView image = (ImageView) screen.findViewById(com.common.R.id.zoom_view);
        // The tap only lands on a loaded image once the drawable is non-null.
        waitFor(() -> image.getDrawable() != null);
        // Checked first so the assertion after the tap shows that the tap itself closed the
        // screen.
        assertFalse(screen.isFinishing());
        tap(image);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void galleryCountsSwipesAndClosesOnTap() {
        ArrayList<String> urls = new ArrayList<>();
        for (String n : Arrays.asList("a", "b", "c")) urls.add(server.baseUrl() + "files/sample-" + n + ".png");
        // Position 1 is the second of three URLs, so the counter reads index + 1 over the list
        // size: 1 + 1 = 2 of 3, which gives "2/3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImagePageActivity.class)
                .putStringArrayListExtra("imageUrls", urls).putExtra("position", 1);
        ZoomImagePageActivity screen = start(ZoomImagePageActivity.class, intent);
        TextView counter = (TextView) screen.findViewById(com.common.R.id.viewpager_textview);
        final ViewPager pager = (ViewPager) screen.findViewById(com.common.R.id.view_pager);
        assertEquals("2/3", counter.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // Drag trace: DOWN at x=300, then ten MOVEs 28 px apart every 10 ms, reaching x=20 at 100
        // ms, then UP at x=20 at 110 ms. That is 280 px to the left, which the asserts below
        // expect to advance the pager from item 1 to item 2.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 10; i++) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 28, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 20, 200, 0));
        // Idling the Looper draws nothing, so computeScroll, which normally runs during drawing,
        // is called by hand. Twenty rounds of 50 ms give the settle animation one second.
        for (int i = 0; i < 20; i++) { // the frames that settle the pager's scroll
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", counter.getText().toString());

        // The pager keeps neighbouring pages as children too. Only the child whose left edge
        // equals the current scrollX is on screen, so looking up zoom_view on the pager could
        // return another page's image.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        // If no child lines up with scrollX, page stays null and this line throws.
        final ImageView image = (ImageView) page.findViewById(com.common.R.id.zoom_view);
        waitFor(() -> image.getDrawable() != null);
        tap(image);
        assertTrue(screen.isFinishing());
    }

    /** A single tap, confirmed once the double-tap time has passed. */
    private static void tap(View v) {
        // DOWN and UP come 50 ms apart at (50,50). The 500 ms of idle time is longer than the
        // platform's default double-tap timeout, so the delayed single-tap callback has run before
        // the caller asserts.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
