// Stand-in for OkGo's request base (com.lzy.okgo.request): holds url and params and runs the call on okhttp3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {

    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    /** A param without a value is left out. */
    void putParams(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    protected abstract Request buildRequest();

    public void execute(final StringCallback callback) {
        callback.onBefore();
        OkGo.getClient().newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    postError(callback, call, response, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    postError(callback, call, response,
                            new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body, call, response);
                        callback.onAfter(body, null);
                    }
                });
            }
        });
    }

    private static void postError(final StringCallback callback, final Call call, final Response response,
                                  final Exception e) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
