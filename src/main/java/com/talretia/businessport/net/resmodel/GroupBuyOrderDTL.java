/*
 * Maps one group-buy order's detail in three nested levels: the status and desc wrapper, the order
 * node with buyer and product fields, and a price node. The price node holds both group prices
 * plus the list of menu lines. Read downward with
 * getOrderDetail().getGroupDetails().getGroupDetail(), checking each call for null. Prices and
 * amounts are text and need parsing before arithmetic.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * order_getGroupDetailForShopByApp: {status, desc, orderDetail:{order_no, shop_name, prod_name,
 * customer_name, phone, deal_status, order_history_status_tip, groupDetails:{group_stand_price,
 * group_sale_price, groupDetail:[{menu_name, amount, sale_total_price}]}}}
 */
public class GroupBuyOrderDTL {
    private int status;
    private String desc;
    private OrderDetailBean orderDetail;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public OrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    public static class OrderDetailBean {
        private String order_no;
        private String shop_name;
        private String prod_name;
        private String customer_name;
        private String phone;
        /**
         * An int, so a missing key reads as 0.
         */
        private int deal_status;
        /**
         * Raw text exactly as received; nothing here splits or checks it.
         */
        private String order_history_status_tip;
        private GroupDetailsBean groupDetails;

        public String getOrder_no() {
            return order_no;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getProd_name() {
            return prod_name;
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

        public String getOrder_history_status_tip() {
            return order_history_status_tip;
        }

        public GroupDetailsBean getGroupDetails() {
            return groupDetails;
        }

        public static class GroupDetailsBean {
            /**
             * Both group prices are text: a stand price "100" and a sale price "80" differ by 20
             * only after each is parsed.
             */
            private String group_stand_price;
            private String group_sale_price;
            /**
             * The field is named groupDetail inside groupDetails: the plural is this node, the
             * singular its list of lines.
             */
            private List<GroupDetailBean> groupDetail;

            public String getGroup_stand_price() {
                return group_stand_price;
            }

            public String getGroup_sale_price() {
                return group_sale_price;
            }

            public List<GroupDetailBean> getGroupDetail() {
                return groupDetail;
            }

            public static class GroupDetailBean {
                private String menu_name;
                private String amount;
                /**
                 * A line's total arrives as text and is not derived here from amount.
                 */
                private String sale_total_price;

                public String getMenu_name() {
                    return menu_name;
                }

                public String getAmount() {
                    return amount;
                }

                public String getSale_total_price() {
                    return sale_total_price;
                }
            }
        }
    }
}
