/*
 * Maps the registration reply. The new user's id is read as getData().getUserId(), and data may be
 * null when the reply carries none.
 */
package com.talretia.businessport.net.resmodel;

/**
 * merchantUser/insertUser: {code, msg, data:{userId}}
 */
public class RegistrationBean {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
