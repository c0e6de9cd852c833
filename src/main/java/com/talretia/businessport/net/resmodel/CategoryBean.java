/*
 * Reply model shared by the industry query and the sub-category query. Both replies nest their
 * entries under data.list, each entry a ListBean with an id and a name.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * homeCategory/queryList and secondCategory/queryList: {code, msg, data:{list:[{id, name}]}}
 */
public class CategoryBean {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * Only wraps the list, matching the extra data object level in the reply.
     */
    public static class DataBeanX {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
