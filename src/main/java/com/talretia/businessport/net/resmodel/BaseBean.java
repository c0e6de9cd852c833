package com.talretia.businessport.net.resmodel;

/**
 * The plain merchant-ui reply: {code, msg}, code 0 = ok.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
