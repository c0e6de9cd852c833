/*
 * Maps an order list reply whose data node holds both the list of orders and a second, inner data
 * node with the shop id. The shop id is reached with getData().getData().getShopId(). An order's
 * product is reached with getData().getList() then getProduct(). Each step can be null.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * order/queryList: {code, msg, data:{list:[{orderId, status, quantity, totalCost, product:{type,
 * cover, name}}], data:{shopId}}}. product.type "1" voucher, "2" group-buy.
 */
public class OrderListBean {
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
        /**
         * This inner data node shares its name with the outer one, so DataBeanX is the outer type
         * and DataBean the inner.
         */
        private DataBean data;

        public List<ListBean> getList() {
            return list;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String shopId;

            public String getShopId() {
                return shopId;
            }
        }

        public static class ListBean {
            private String orderId;
            /**
             * An int, unlike the text fields beside it, so a missing key reads as 0.
             */
            private int status;
            private String quantity;
            private String totalCost;
            private ProductBean product;

            public String getOrderId() {
                return orderId;
            }

            public int getStatus() {
                return status;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getTotalCost() {
                return totalCost;
            }

            public ProductBean getProduct() {
                return product;
            }

            public static class ProductBean {
                /**
                 * Text, so compare with equals(), e.g. "2".equals(getType()) for group-buy.
                 */
                private String type;
                private String cover;
                private String name;

                public String getType() {
                    return type;
                }

                public String getCover() {
                    return cover;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
