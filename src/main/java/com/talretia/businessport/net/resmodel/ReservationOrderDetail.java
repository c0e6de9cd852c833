/*
 * Maps one reservation order's detail: a wrapper with text status and desc, and an order node. The
 * order node holds booking time, head count, guest contact, coded gender and deal status, a
 * history string, the total and a list of ordered products. Counts and money are text, and the
 * product list may be null.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * order_getSiteDetailForShopByApp: {status, desc, orderDetail:{order_no, shop_name, site_date,
 * people_num, gender (0-2), customer_name, phone, deal_status, order_history_status ("1,2"),
 * total_cost, orderProdDetail:[{prod_name, amount, sale_price}]}}
 */
public class ReservationOrderDetail {
    /**
     * Text, so compare with equals() rather than ==. A missing key leaves null.
     */
    private String status;
    private String desc;
    private OrderDetailEntity orderDetail;

    public String getStatus() {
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
        /**
         * An int, so a missing key reads as 0, which is inside the 0-2 range and so looks like a
         * sent value.
         */
        private int gender;
        private String customer_name;
        private String phone;
        /**
         * An int, so a missing key reads as 0.
         */
        private int deal_status;
        /**
         * Comma-separated: split(",") on "1,2" gives 2 parts, and a single value gives 1.
         */
        private String order_history_status;
        private String total_cost;
        private List<OrderProdDetailEntity> orderProdDetail;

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

        public int getGender() {
            return gender;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getPhone() {
            return phone;
        }

        public int getDeal_status() {
            return deal_status;
        }

        public String getOrder_history_status() {
            return order_history_status;
        }

        public String getTotal_cost() {
            return total_cost;
        }

        public List<OrderProdDetailEntity> getOrderProdDetail() {
            return orderProdDetail;
        }

        public static class OrderProdDetailEntity {
            private String prod_name;
            private String amount;
            /**
             * amount and sale_price are text and must be parsed before multiplying.
             */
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
