/*
 * Holds an order number, a session id and a shop id for one submit request. They are gathered by
 * the nested Builder and copied in by the private constructor, and remain mutable through the
 * setters.
 */
package com.talretia.businessport.net.reqmodel;

public class OrderNoSubmit {
    private String order_no;
    private String sessionid;
    private String shop_id;


    /**
     * Only Builder.build() calls this. Values never set on the builder remain null.
     */
    private OrderNoSubmit(Builder builder) {
        setOrder_no(builder.order_no);
        setSessionid(builder.sessionid);
        setShop_id(builder.shop_id);
    }


    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Each setter returns the builder for chaining. Repeated calls overwrite the earlier value.
     */
    public static final class Builder {
        private String order_no;
        private String sessionid;
        private String shop_id;

        public Builder() {
        }

        public Builder order_no(String val) {
            order_no = val;
            return this;
        }

        public Builder sessionid(String val) {
            sessionid = val;
            return this;
        }

        public Builder shop_id(String val) {
            shop_id = val;
            return this;
        }

        /**
         * Each call creates a separate instance from the current builder values.
         */
        public OrderNoSubmit build() {
            return new OrderNoSubmit(this);
        }
    }
}
