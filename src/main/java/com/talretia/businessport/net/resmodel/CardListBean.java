/*
 * Reply model for the shop's saved bank cards. It holds a code and message, then one DataBean per
 * card with the card's id, number and bank name.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * bankcard/queryList: {code, msg, data:[{id, cardNo, bankName}]}
 */
public class CardListBean {
    private int code;
    private String msg;
    /**
     * data is a JSON array of DataBean here, not a single object.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String cardNo;
        private String bankName;

        public String getId() {
            return id;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
