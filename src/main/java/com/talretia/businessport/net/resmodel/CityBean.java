/*
 * Maps the city-list response into a three-level tree: a wrapper with code and msg, a data node
 * with two lists, and province entries that each carry their own city list. Callers walk
 * getData(), then getCityList() or getHotList(). Each step can return null when its key was
 * absent, so every level needs a check.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * city/queryCityList: {code, msg, data:{cityList:[{id, areaName, list:[{id, areaName, parentId}]}],
 * hotList:[{id, areaName, parentId}]}}. cityList holds the provinces, each with its cities.
 */
public class CityBean {
    /**
     * An int field that no value reached stays 0, so a missing code reads as 0.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CityListBean> cityList;
        private List<HotListBean> hotList;

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public List<HotListBean> getHotList() {
            return hotList;
        }

        public static class CityListBean {
            private String id;
            private String areaName;
            private List<ListBean> list;

            public String getId() {
                return id;
            }

            public String getAreaName() {
                return areaName;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Cities and hot cities carry the same three fields but are separate types. A
             * List<ListBean> therefore cannot be passed where a List<HotListBean> is expected
             * without copying.
             */
            public static class ListBean {
                private String id;
                private String areaName;
                private String parentId;

                public String getId() {
                    return id;
                }

                public String getAreaName() {
                    return areaName;
                }

                public String getParentId() {
                    return parentId;
                }
            }
        }

        public static class HotListBean {
            private String id;
            private String areaName;
            private String parentId;

            public String getId() {
                return id;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getParentId() {
                return parentId;
            }
        }
    }
}
