/*
 * Maps one voucher order's detail: a wrapper whose status is text rather than int, and an order
 * node with buyer fields and deal status. Below that sits a coupon node with the face amount, sale
 * price and validity.
 */
package com.talretia.businessport.net.resmodel;

/**
 * order_getCashDetailForShopByApp: {status, desc, orderDetail:{order_no, shop_name, customer_name,
 * phone, deal_status, cashCouponDetails:{cash_amount, cash_sale_price, cashCouponValidDate}}}
 */
public class GroupBuyTicketOrderDTL {
    /**
     * A String, so compare with equals(), e.g. "1".equals(getStatus()), not ==. A missing key
     * leaves null, not 0.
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
        private String customer_name;
        private String phone;
        /**
         * An int, so a missing key reads as 0.
         */
        private int deal_status;
        private CashCouponDetailsEntity cashCouponDetails;

        public String getOrder_no() {
            return order_no;
        }

        public String getShop_name() {
            return shop_name;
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

        public CashCouponDetailsEntity getCashCouponDetails() {
            return cashCouponDetails;
        }

        public static class CashCouponDetailsEntity {
            /**
             * Amount and sale price are both text, so parse before comparing them.
             */
            private String cash_amount;
            private String cash_sale_price;
            /**
             * Validity is kept as raw text in whatever form the server sends; nothing here parses
             * it.
             */
            private String cashCouponValidDate;

            public String getCash_amount() {
                return cash_amount;
            }

            public String getCash_sale_price() {
                return cash_sale_price;
            }

            public String getCashCouponValidDate() {
                return cashCouponValidDate;
            }
        }
    }
}
