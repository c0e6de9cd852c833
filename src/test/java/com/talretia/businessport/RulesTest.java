/*
 * Checks two pure helpers against the wall clock. Comment times are built by subtracting an offset
 * from now and formatting the result as yyyy-MM-dd HH:mm:ss, and the helper must turn them into
 * relative Chinese phrases. Month lengths must hold for February in leap and common years and for
 * 30- and 31-day months.
 */
package com.talretia.businessport;

import com.common.until.TimeDistanceUntil;
import com.talretia.businessport.util.DateUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** The rules the comment times and the account centre's last ten-day tab rest on. */
public class RulesTest {

    @Test
    public void commentTimeDistances() {
        assertEquals("刚刚", ago(10 * 1000L));
        // Formatting drops the milliseconds, which can shorten the measured gap by up to 999 ms,
        // so the extra second keeps it past five minutes.
        assertEquals("5分钟前", ago(5 * 60 * 1000L + 1000));
        assertEquals("2天前", ago(2 * 24 * 3600 * 1000L + 1000));
        // At forty days back the helper is expected to return the timestamp unchanged, not a
        // phrase.
        String old = at(40 * 24 * 3600 * 1000L);
        assertEquals(old, TimeDistanceUntil.getDistanceFromNow(old, TimeDistanceUntil.Language.Chinese));
        assertEquals("", TimeDistanceUntil.getDistanceFromNow("", TimeDistanceUntil.Language.Chinese));
    }

    @Test
    public void daysInMonth() {
        assertEquals(29, DateUtils.getDays(2024, 2));
        assertEquals(28, DateUtils.getDays(2026, 2));
        assertEquals(31, DateUtils.getDays(2026, 12));
        assertEquals(30, DateUtils.getDays(2026, 4));
    }

    private static String ago(long millis) {
        return TimeDistanceUntil.getDistanceFromNow(at(millis), TimeDistanceUntil.Language.Chinese);
    }

    private static String at(long millisAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millisAgo));
    }
}
