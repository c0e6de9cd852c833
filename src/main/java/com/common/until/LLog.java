/*
 * Forwards debug, error and info messages unchanged to android.util.Log.
 */
package com.common.until;

import android.util.Log;

/**
 *     日志工具
 */

public class LLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
