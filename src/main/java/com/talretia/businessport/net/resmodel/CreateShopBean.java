/*
 * Maps a response of code, msg and a data node carrying the new shop's id.
 */
package com.talretia.businessport.net.resmodel;

/**
 * shop/createShop (and merchantAuthen/commit, code and msg only): {code, msg, data:{shopId}}
 */
public class CreateShopBean {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This is null for the commit response, which has no data, so check it before calling
     * getShopId().
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        private String shopId;

        public String getShopId() {
            return shopId;
        }
    }
}
