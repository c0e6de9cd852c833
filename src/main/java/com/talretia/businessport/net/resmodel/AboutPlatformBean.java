/*
 * Reply model for the platform protocol page. The fields are named after the reply's JSON keys and
 * expose getters only; the HTML is carried in the nested Data object.
 */
package com.talretia.businessport.net.resmodel;

/**
 * setting/protocol: {code, msg, data:{content}}, content is HTML.
 */
public class AboutPlatformBean {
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
        private String content;

        public String getContent() {
            return content;
        }
    }
}
