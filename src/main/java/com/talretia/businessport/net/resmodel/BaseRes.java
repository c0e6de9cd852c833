package com.talretia.businessport.net.resmodel;

/**
 * The plain web/*.action reply: {status, desc}, status 1 = ok.
 */
public class BaseRes {
    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
