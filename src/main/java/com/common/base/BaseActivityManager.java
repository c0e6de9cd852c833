/*
 * Tracks open activities in one process-wide stack so that activities of one class, or all of
 * them, can be finished from anywhere. Callers push an activity when it starts and pop it when it
 * goes away; the finish methods walk a snapshot of the stack and call finish() on each match.
 */
package com.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 *     activity栈管理
 */

public class BaseActivityManager {

	private static BaseActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private BaseActivityManager() {
	}

	public static synchronized BaseActivityManager getInstance() {
		if (instance == null) {
			instance = new BaseActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because matches are removed from the stack inside the loop, which
		// would break iteration over the live Stack.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Matches the exact runtime class only, so a subclass of cls is left open.
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		// Copies first so that any change to the stack while finish() runs does not disturb the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}
