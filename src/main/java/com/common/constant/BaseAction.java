package com.common.constant;

import android.content.Context;

/**
 *     广播action定义
 */

public class BaseAction {

	/**
	 * The package name is put in front, so the action is unique to this app.
	 */
	public static String getAction(Context context, String name) {
		return context.getPackageName() + "." + name;
	}
}
