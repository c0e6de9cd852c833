/*
 * Maps the list of extra orders for a shop: a status and desc wrapper around rows. Each row is one
 * order with its product name, cover, quantity and total cost.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * order_getAgainOrderListForShopByApp: {status, desc, rows:[{order_id, prod_cover, prod_name,
 * quantity, total_cost}]}
 */
public class ExtraOrderList {
    private int status;
    private String desc;
    /**
     * Null when the rows key is missing, so check before iterating.
     */
    private List<RowsBean> rows;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String order_id;
        private String prod_cover;
        private String prod_name;
        /**
         * quantity and total_cost stay as text, so parse them before comparing or summing.
         */
        private String quantity;
        private String total_cost;

        public String getOrder_id() {
            return order_id;
        }

        public String getProd_cover() {
            return prod_cover;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getTotal_cost() {
            return total_cost;
        }
    }
}
