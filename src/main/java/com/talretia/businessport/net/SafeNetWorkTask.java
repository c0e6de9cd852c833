/*
 * Builds a NetWorkTask that always posts two parameters: req_from, set to NetApi.REQ_FROM_APP, and
 * data, holding the caller's JSON string.
 */
package com.talretia.businessport.net;

import com.common.net.NetWorkTask;

public class SafeNetWorkTask extends NetWorkTask {
    public SafeNetWorkTask(int taskid, String tag, String url,String jsonStr,
                           OnTaskDoneCallBack taskDoneCallBack) {
        super(taskid, tag, url, new String[]{"req_from", "data"}, new String[]{NetApi.REQ_FROM_APP, jsonStr}, taskDoneCallBack);
    }

}
