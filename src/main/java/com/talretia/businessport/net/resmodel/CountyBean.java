/*
 * Maps the county response, where data is a plain list of id and name pairs rather than an object
 * as in the city response.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * city/queryAreaList: {code, msg, data:[{id, areaName}]}
 */
public class CountyBean {
    private int code;
    private String msg;
    /**
     * This is null, not an empty list, when nothing set it.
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
        private String areaName;

        public String getId() {
            return id;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
