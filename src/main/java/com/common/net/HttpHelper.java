/*
 * Sends POST requests through one shared OkHttpClient and reports the raw response body to a
 * NetWorkTask callback on the main thread. Each call wraps the task in an HttpTask, optionally
 * records it in the caller's list so it can be cancelled, and starts it on the main thread.
 * buildRequest turns the paired parameter names and values into either a form body or a multipart
 * body of files.
 */
package com.common.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 *     http请求工具：POST表单或上传文件，回调在主线程
 */

public class HttpHelper {

	private static HttpHelper instance;
	private final OkHttpClient client = new OkHttpClient();

	private HttpHelper() {
	}

	/**
	 * Returns one shared instance, so every request reuses the same OkHttpClient.
	 */
	public static synchronized HttpHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	//发送http请求（不加入任务列表）
	public void doHttpRequest(NetWorkTask netWorkTask) {
		// Without a list the task is not recorded anywhere, so no caller can cancel it.
		start(null, new HttpTask(netWorkTask, false));
	}

	//发送http请求，任务加入list以便取消
	public void doHttpRequest(ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> list,
			NetWorkTask netWorkTask) {
		start(list, new HttpTask(netWorkTask, false));
	}

	//上传文件：每个参数值是一个文件路径
	public void doHttpUploadFile(ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> list,
			NetWorkTask netWorkTask) {
		// Same as the form request, except each parameter value is read as a file path and sent as
		// a file part.
		start(list, new HttpTask(netWorkTask, true));
	}

	/**
	 * An AsyncTask must be started on the main thread, so a call from a worker thread is posted
	 * there.
	 */
	private void start(final ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> list,
			final HttpTask task) {
		Runnable launch = new Runnable() {
			@Override
			public void run() {
				if (list != null) {
					// The list is only touched inside the Runnable, which runs on the main thread.
					list.add(task);
				}
				// THREAD_POOL_EXECUTOR lets several requests run at the same time instead of one
				// after another on the default serial executor.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			launch.run();
		} else {
			new Handler(Looper.getMainLooper()).post(launch);
		}
	}

	private Request buildRequest(NetWorkTask task, boolean upload) {
		String[] names = task.getParamNames();
		String[] values = task.getParamValues();
		RequestBody body;
		if (upload) {
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			// Names and values are paired by index, so values needs at least as many entries as
			// names.
			for (int i = 0; i < names.length; i++) {
				File file = new File(values[i]);
				// Guesses the type from the file extension, e.g. "a.jpg" gives image/jpeg; an
				// unknown extension falls back to application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				if (type == null) {
					type = "application/octet-stream";
				}
				builder.addFormDataPart(names[i], file.getName(), RequestBody.create(MediaType.parse(type), file));
			}
			body = builder.build();
		} else {
			FormBody.Builder builder = new FormBody.Builder();
			for (int i = 0; i < names.length; i++) {
				builder.add(names[i], values[i]);
			}
			body = builder.build();
		}
		// Both kinds of body are always sent as POST to the task's URL.
		return new Request.Builder().url(task.getUrl()).post(body).build();
	}

	private class HttpTask extends AsyncTask<Void, Void, String> {
		private final NetWorkTask netWorkTask;
		private final boolean upload;
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs them in that order.
		 */
		private boolean success;

		HttpTask(NetWorkTask netWorkTask, boolean upload) {
			this.netWorkTask = netWorkTask;
			this.upload = upload;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Response response = client.newCall(buildRequest(netWorkTask, upload)).execute();
				try {
					// A non-2xx status is not an exception: its body still reaches the caller,
					// through onTaskDoneFail.
					success = response.isSuccessful();
					return response.body().string();
				} finally {
					// The body is read into a String before the response is closed.
					response.close();
				}
			} catch (IOException e) {
				// On a network failure success stays false, so the exception text is passed to
				// onTaskDoneFail in place of a body.
				return e.toString();
			}
		}

		@Override
		protected void onPostExecute(String raw) {
			NetWorkTask.OnTaskDoneCallBack callBack = netWorkTask.getCallBack();
			if (success) {
				callBack.onTaskDoneSucess(raw, netWorkTask.getTaskId(), netWorkTask.getTag());
			} else {
				callBack.onTaskDoneFail(raw, netWorkTask.getTaskId(), netWorkTask.getTag());
			}
		}
	}
}
