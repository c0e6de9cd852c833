/*
 * Maps the account's list of consumption records: a code and msg wrapper, a data node with a list,
 * and for each record a product, a consume time and a total cost.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * merchantAccount/queryList: {code, msg, data:{list:[{product:{name, type}, consumeDate, totalCost}]}}.
 * consumeDate is "yyyyMMddHHmmss"; type "1" voucher, "2" group-buy.
 */
public class MerchantListBean {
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

    public static class DataBeanX {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private Product product;
            /**
             * Fourteen characters: four for the year and two each for month, day, hour, minute and
             * second, readable with SimpleDateFormat("yyyyMMddHHmmss").
             */
            private String consumeDate;
            private String totalCost;

            public Product getProduct() {
                return product;
            }

            public String getConsumeDate() {
                return consumeDate;
            }

            public String getTotalCost() {
                return totalCost;
            }
        }
    }

    /**
     * Declared at the top level of this bean, not inside ListBean, so it is referenced as
     * MerchantListBean.Product.
     */
    public static class Product {
        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
