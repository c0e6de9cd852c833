// Stand-in for OkGo's string callback (com.lzy.okgo.callback.StringCallback). All methods run on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    /** Called on the main thread before the request is sent. */
    public void onBefore() {
    }

    public abstract void onSuccess(String body, Call call, Response response);

    /** A non-2xx reply (response set) or a network failure (response null). */
    public void onError(Call call, Response response, Exception e) {
        Log.e("OkGo", "request failed", e);
    }

    /** Called after onSuccess (body set, e null) or after onError (body null). */
    public void onAfter(String body, Exception e) {
    }
}
