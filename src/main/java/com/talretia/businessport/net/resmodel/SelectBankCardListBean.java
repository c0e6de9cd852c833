package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * bankList/queryList: {code, msg, data:[{bankName}]}
 */
public class SelectBankCardListBean {
    private int code;
    private String msg;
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
        private String bankName;

        public String getBankName() {
            return bankName;
        }
    }
}
