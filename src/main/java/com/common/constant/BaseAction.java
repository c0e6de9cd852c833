/*
 * Builds an app-specific broadcast action name by prefixing the package name and a dot.
 */
package com.common.constant;

import android.content.Context;

/**
 *     广播action定义
 */

public class BaseAction {

	public static String getAction(Context context, String name) {
		return context.getPackageName() + "." + name;
	}
}
