/*
 * Holds a session id, an id and a shop id for one submit request. They are filled once through the
 * nested Builder and the private constructor, and are still mutable through the setters.
 */
package com.talretia.businessport.net.reqmodel;

public class DaiJinJuanSubmit {
    private String sessionid;
    private String id;
    private String shop_id;


    /**
     * Reachable only via Builder.build(). A field the builder never received stays null.
     */
    private DaiJinJuanSubmit(Builder builder) {
        setId(builder.id);
        setSessionid(builder.sessionid);
        setShop_id(builder.shop_id);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
     * Each setter returns the builder for chaining. The last value set wins.
     */
    public static final class Builder {
        private String id;
        private String sessionid;
        private String shop_id;

        public Builder() {
        }

        public Builder id(String val) {
            id = val;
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
         * Returns a new instance per call.
         */
        public DaiJinJuanSubmit build() {
            return new DaiJinJuanSubmit(this);
        }
    }
}
