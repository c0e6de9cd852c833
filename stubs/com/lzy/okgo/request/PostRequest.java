// Stand-in for OkGo's POST request (com.lzy.okgo.request.PostRequest): the params go as a form, or as a
// multipart form after isMultipart(true).
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest {

    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(Map<String, String> map) {
        putParams(map);
        return this;
    }

    public PostRequest isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    @Override
    protected Request buildRequest() {
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }
}
