/*
 * Maps one custom order's detail: a status and desc wrapper around an order node. The order node
 * carries the header fields, two coded ints and a list of ordered products. Counts and money
 * arrive as text, so callers parse them before any arithmetic, and the nested list can be null.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * order_getCustomizeDetailForShopByApp: {status, desc, orderDetail:{order_no, shop_name, site_date,
 * people_num, each_fee, dinner_type (1-4), deal_status (1-7), order_history_status_tip ("a,b[,c]"),
 * total_cost, orderProd:[{prod_name, amount, sale_price}]}}
 */
public class CustomOrderDTL {
    private int status;
    private String desc;
    private OrderDetailEntity orderDetail;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public OrderDetailEntity getOrderDetail() {
        return orderDetail;
    }

    public static class OrderDetailEntity {
        private String order_no;
        private String shop_name;
        private String site_date;
        private String people_num;
        private String each_fee;
        /**
         * An int, so a missing key leaves 0, which lies outside the 1-4 range above. A 0 therefore
         * means no value arrived.
         */
        private int dinner_type;
        /**
         * Likewise 0 when absent, outside 1-7.
         */
        private int deal_status;
        /**
         * Comma-separated: split(",") on "a,b" yields 2 parts and on "a,b,c" yields 3. Check the
         * length before reading index 2.
         */
        private String order_history_status_tip;
        private String total_cost;
        private List<OrderProdEntity> orderProd;

        public String getOrder_no() {
            return order_no;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getSite_date() {
            return site_date;
        }

        public String getPeople_num() {
            return people_num;
        }

        public String getEach_fee() {
            return each_fee;
        }

        public int getDinner_type() {
            return dinner_type;
        }

        public int getDeal_status() {
            return deal_status;
        }

        public String getOrder_history_status_tip() {
            return order_history_status_tip;
        }

        public String getTotal_cost() {
            return total_cost;
        }

        public List<OrderProdEntity> getOrderProd() {
            return orderProd;
        }

        public static class OrderProdEntity {
            private String prod_name;
            /**
             * amount and sale_price are text, so a line total needs both parsed first, e.g. "2"
             * and "9.50" give 19.00.
             */
            private String amount;
            private String sale_price;

            public String getProd_name() {
                return prod_name;
            }

            public String getAmount() {
                return amount;
            }

            public String getSale_price() {
                return sale_price;
            }
        }
    }
}
