package com.talretia.businessport.net;

import android.app.Activity;

import com.common.base.HttpRequestActivity;
import com.lzy.okgo.callback.StringCallback;

/**
 * A StringCallback that shows the activity's progress dialog while the call runs. The activity
 * must be an HttpRequestActivity.
 */
public abstract class StringDialogCallback extends StringCallback {
    private final HttpRequestActivity activity;

    public StringDialogCallback(Activity activity) {
        this.activity = (HttpRequestActivity) activity;
    }

    @Override
    public void onBefore() {
        super.onBefore();
        activity.showProcessDialog("");
    }

    @Override
    public void onAfter(String body, Exception e) {
        super.onAfter(body, e);
        activity.dismissProcessDialog();
    }
}
