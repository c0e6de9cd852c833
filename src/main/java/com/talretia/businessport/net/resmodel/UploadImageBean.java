package com.talretia.businessport.net.resmodel;

/**
 * file/upload_base64: {code, msg, data}, data is the stored image's URL.
 */
public class UploadImageBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
