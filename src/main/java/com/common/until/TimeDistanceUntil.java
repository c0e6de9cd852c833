/*
 * Turns a timestamp string into a short Chinese phrase for how long ago it was: just now, minutes,
 * hours or days ago.
 */
package com.common.until;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *     距现在多久：刚刚、N分钟前、N小时前、N天前
 */

public class TimeDistanceUntil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public enum Language {
		Chinese
	}

	/**
	 * date is "yyyy-MM-dd HH:mm:ss". Beyond 30 days, or if it cannot be parsed, the date itself is
	 * returned.
	 */
	public static String getDistanceFromNow(String date, Language language) {
		Date then;
		try {
			// Locale.US fixes how the digits are parsed; the time is read in the device's default
			// time zone.
			then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
		} catch (ParseException e) {
			return date;
		}
		// A date in the future gives a negative distance, which falls into the first branch.
		long distance = System.currentTimeMillis() - then.getTime();
		if (distance < MINUTE) {
			return "刚刚";
		} else if (distance < HOUR) {
			return distance / MINUTE + "分钟前";
		} else if (distance < DAY) {
			// Whole units are truncated: 90 minutes is 5,400,000 ms, and 5,400,000 / 3,600,000
			// gives "1小时前".
			return distance / HOUR + "小时前";
		} else if (distance <= 30 * DAY) {
			return distance / DAY + "天前";
		}
		return date;
	}
}
