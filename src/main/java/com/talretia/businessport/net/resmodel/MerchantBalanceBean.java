/*
 * Maps the balance reply. data holds the total and withdrawal amounts as text, so a caller parses
 * each before showing or comparing them, e.g. "120.5" becomes 120.5.
 */
package com.talretia.businessport.net.resmodel;

/**
 * merchantAccount/getMerchantBalance: {code, msg, data:{totalAmount, withdrawalAmount}}, both
 * amounts as number text.
 */
public class MerchantBalanceBean {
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
     * Null when data is absent.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        private String totalAmount;
        private String withdrawalAmount;

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getWithdrawalAmount() {
            return withdrawalAmount;
        }
    }
}
