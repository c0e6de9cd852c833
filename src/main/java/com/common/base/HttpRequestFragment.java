/*
 * Base fragment whose HTTP requests are recorded in TaskList so they can be cancelled when the
 * fragment is destroyed. doHttpRequest hands each NetWorkTask to the shared HttpHelper together
 * with the list, and HttpHelper adds the started task to it.
 */
package com.common.base;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.common.net.HttpHelper;
import com.common.net.NetWorkTask;

import java.util.ArrayList;

/**
 * http请求的fragment基类
 */

public abstract class HttpRequestFragment extends Fragment {
	protected ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList = new ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 强制取消所有请求。
		for (int i = 0; i < TaskList.size(); i++) {
			AsyncTask<? extends Object, ? extends Object, ? extends Object> task = TaskList.get(i);
			// Only unfinished tasks are cancelled; cancel(true) also interrupts a running
			// background call, and a cancelled task does not deliver onPostExecute, so no callback
			// reaches a destroyed fragment.
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancel(true);
			}
		}
	}

	//发送http请求
	protected void doHttpRequest(NetWorkTask netWorkTask) {
		// Passes the application context rather than the activity, so the helper keeps no
		// reference to the screen.
		HttpHelper.getInstance(getActivity().getApplicationContext()).doHttpRequest(TaskList, netWorkTask);
	}
}
