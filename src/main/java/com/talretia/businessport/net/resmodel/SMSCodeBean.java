package com.talretia.businessport.net.resmodel;

/**
 * sendSmscode/send: {code, msg, data}, data is a text shown on failure.
 */
public class SMSCodeBean {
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
