/*
 * Acts only on the push service's custom-message broadcast and ignores every other action. It
 * copies the message text and its extras JSON into a new broadcast that uses MainActivity's action
 * and keys, then sends it.
 */
package com.talretia.businessport.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talretia.businessport.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands the push service's custom message on to MainActivity's receiver as its
 * MESSAGE_RECEIVED_ACTION.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			context.sendBroadcast(msgIntent);
		}
	}
}
