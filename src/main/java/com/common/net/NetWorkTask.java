/*
 * Holds what one HTTP request needs: an id and a tag that are handed back to the callback, the
 * URL, paired parameter arrays and the callback that receives the outcome.
 */
package com.common.net;

/**
 *     一个http请求：地址、参数和回调
 */

public class NetWorkTask {

	private int taskId;
	private String tag;
	private String url;
	/**
	 * paramNames[i] goes with paramValues[i]; in an upload each value is a file path.
	 */
	private String[] paramNames;
	private String[] paramValues;
	private OnTaskDoneCallBack callBack;

	public NetWorkTask(int taskId, String tag, String url, String[] paramNames, String[] paramValues,
			OnTaskDoneCallBack callBack) {
		this.taskId = taskId;
		this.tag = tag;
		this.url = url;
		this.paramNames = paramNames;
		this.paramValues = paramValues;
		this.callBack = callBack;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getTag() {
		return tag;
	}

	public String getUrl() {
		return url;
	}

	public String[] getParamNames() {
		return paramNames;
	}

	public String[] getParamValues() {
		return paramValues;
	}

	public OnTaskDoneCallBack getCallBack() {
		return callBack;
	}

	/**
	 * Both methods are called on the main thread with the raw response body.
	 */
	public interface OnTaskDoneCallBack {
		/**
		 * taskId and taskTag are the values given to the constructor, so one callback can tell
		 * several requests apart.
		 */
		void onTaskDoneSucess(String rawRes, int taskId, String taskTag);

		void onTaskDoneFail(String rawRes, int taskId, String taskTag);
	}
}
