/*
 * Activity base that registers itself with BaseActivityManager, listens for broadcast actions that
 * show or dismiss a progress dialog, show a tip dialog or a network-timeout toast, and sends HTTP
 * work through HttpHelper. The activity's task list goes with each request, and onDestroy cancels
 * whatever in it is unfinished. Subclasses extend addAction and onMyReceive to handle more
 * broadcasts, and override doAfterDialogDismiss to react to the status carried by a tip dialog.
 */
package com.common.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.common.constant.BaseAction;
import com.common.net.HttpHelper;
import com.common.net.NetWorkTask;

import java.util.ArrayList;

/**
 * http请求的activity基类
 */

public abstract class HttpRequestActivity extends FragmentActivity {
	/**
	 * Passed to HttpHelper on every request; onDestroy cancels each entry whose status is not
	 * FINISHED.
	 */
	protected ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList = new ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>>();
	protected IntentFilter intentFilter;
	/**
	 * Created on the first showProcessDialog call and reused after that, so at most one progress
	 * dialog exists per activity.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivityManager.getInstance().pushActivity(this);
		intentFilter = new IntentFilter();
		// addAction must run before registerReceiver so that actions a subclass adds are part of
		// the registered filter.
		addAction(intentFilter);
		registerReceiver(receiver, intentFilter);
	}
	
	/**
	 * 
	 * @Title: addAction
	 * @Description:子类系统广播
	 * @param filter
	 * @return void 返回类型
	 */
	protected void addAction(IntentFilter filter) {
		// Action names come from BaseAction.getAction with this context; onMyReceive compares
		// against the same calls, so both sides must use the same keys.
		filter.addAction(BaseAction.getAction(this, "ACTION_SHOW_PROGRESS_DIALOG"));
		filter.addAction(BaseAction.getAction(this, "ACTION_DISMISS_PROGRESS_DIALOG"));
		filter.addAction(BaseAction.getAction(this, "ACTION_SHOW_TIP_DIALOG"));
		filter.addAction(BaseAction.getAction(this, "ACTION_DISMISS_TIP_DIALOG"));
		filter.addAction(BaseAction.getAction(this, "ACTION_SHOW_NETWORK_TIMEOUT"));
	}

	/**
	 * Forwards every broadcast to onMyReceive so subclasses can override the handling without
	 * touching the receiver.
	 */
	private BroadcastReceiver receiver =new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
				onMyReceive(context, intent);
		}
	};
	
	/**
	 * 
	 * @Title: onMyReceive
	 * @Description:接受一些网络状态等广播处理，和子类广播处理
	 * @param context
	 * @param intent
	 * @return void 返回类型
	 */
	protected void onMyReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BaseAction.getAction(this,"ACTION_SHOW_TIP_DIALOG"))) {
			String msg = intent.getStringExtra("com.jiwa.constantTIP_DIALOG_EXTRA_MSG");
			// Defaults to -1 when the extra is absent; the value is kept until the OK button
			// passes it to doAfterDialogDismiss.
			int  status =intent.getIntExtra("com.jiwa.constantTIP_DIALOG_EXTRA_STATUS",-1);
			showTipDialog(msg,status);
		}else if (intent.getAction().equals(BaseAction.getAction(this,"ACTION_DISMISS_TIP_DIALOG"))) {
		} else if (intent.getAction().equals(BaseAction.getAction(this,"ACTION_SHOW_PROGRESS_DIALOG"))) {
			String msg = intent.getStringExtra("com.jiwa.constantPROCESS_DIALOG_EXTRA_MSG");
			showProcessDialog(msg);
		} else if (intent.getAction().equals(BaseAction.getAction(this,"ACTION_DISMISS_PROGRESS_DIALOG"))) {
			dismissProcessDialog();
		}else if (intent.getAction().equals(BaseAction.getAction(this,"ACTION_SHOW_NETWORK_TIMEOUT"))) {
			// Uses the application context for the toast, unlike showToast, which uses the
			// activity.
			Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 
	 * @Title: showTipDialog
	 * @Description:显示提示dialog
	 * @param msg
	 * @param status
	 * @return void 返回类型
	 */
	public void showTipDialog(String msg,final int status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						doAfterDialogDismiss(status);
					}
				});
		AlertDialog dialog = builder.create();
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		        // Touching outside does not close it, so the OK button is the usual way out and
		        // the path that calls doAfterDialogDismiss.
		        dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	} 
	
	/**
	 * 对话框dismiss后的操作
	 * 
	 * @param status
	 */
	protected void doAfterDialogDismiss(int status){
	}
	
	/**
	 * 
	 * @Title: showProcessDialog
	 * @Description:显示等待process dialog
	 * @param msg
	 * @return void 返回类型
	 */
	public void showProcessDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		// A null or empty message falls back to the default loading text, so a reused dialog never
		// keeps the previous message.
		if (!TextUtils.isEmpty(msg)) {
			progressDialog.setMessage(msg);
		} else {
			progressDialog.setMessage("正在加载...");
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 
	 * @Title: dismissProcessDialog
	 * @Description:消失processdialog
	 * @return void 返回类型
	 */
	public void dismissProcessDialog() {
		// Does nothing if the dialog was never created or is not showing, so onDestroy can call it
		// unconditionally.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 
	 * @Title: showToast
	 * @Description:显示吐司
	 * @param str
	 * @return void 返回类型
	 */
	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		BaseActivityManager.getInstance().popActivity(this);
		// Pairs with the registerReceiver call in onCreate; the receiver is registered exactly
		// once per instance.
		unregisterReceiver(receiver);
		dismissProcessDialog();
		// 强制取消所有请求。
		for(int i= 0;i<TaskList.size();i++){
			AsyncTask<? extends Object, ? extends Object, ? extends Object> task =TaskList.get(i);
			// Null entries and finished tasks are skipped; cancel(true) also allows a running
			// task's thread to be interrupted.
			if (task != null && (task.getStatus() != AsyncTask.Status.FINISHED)) {
				task.cancel(true);
			}
		}
	}
	
	//发送http请求
	protected void doHttpRequest(NetWorkTask netWorkTask) {
		// The application context is what reaches the HttpHelper singleton, not this activity.
		HttpHelper.getInstance(getApplicationContext()).doHttpRequest(TaskList,netWorkTask);
	}
	
	//是上传文件接口
	protected void doHttpUploadFile(NetWorkTask netWorkTask){
		HttpHelper.getInstance(getApplicationContext()).doHttpUploadFile(TaskList, netWorkTask);
	}
}
