/*
 * Maps a single order's summary and is Serializable at every level, so the whole object can travel
 * between screens.
 */
package com.talretia.businessport.net.resmodel;

import java.io.Serializable;

/**
 * order/getOrderInfo: {code, msg, data:{orderId, orderNo, quantity, totalCost, status,
 * product:{name}}}. Passed to ScanOrderNoResultActivity as the extra "OrderInfoBean".
 */
public class OrderInfoBean implements Serializable {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Serializable too, because Java serialization writes the whole object graph. A nested class
     * without it would make writing the outer bean throw NotSerializableException.
     */
    public static class Data implements Serializable {
        private String orderId;
        private String orderNo;
        private String quantity;
        private String totalCost;
        /**
         * An int, so a missing key reads as 0.
         */
        private int status;
        private Product product;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public int getStatus() {
            return status;
        }

        public Product getProduct() {
            return product;
        }
    }

    /**
     * A nested type referenced from Data; it must stay Serializable for the same reason.
     */
    public static class Product implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
