/*
 * Reply model holding only the result code and message of its request.
 */
package com.talretia.businessport.net.resmodel;

/**
 * {code, msg}
 */
public class BalanceListBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
