/*
 * Holds four string values for one request: an operator user id, a session id, a shop id and the
 * suggestion text. Instances can only be created through the nested Builder, whose chained setters
 * collect the values and whose build() copies them in through the outer setters. The built object
 * stays mutable through its public setters.
 */
package com.talretia.businessport.net.reqmodel;

public class AdviceRepost {
    private String oper_user_id;
    private String sessionid;
    private String shop_id;
    private String suggestion_content;


    /**
     * The constructor is private, so Builder.build() is the only way to create an instance. Each
     * field is copied from the builder through its setter, so any value never set on the builder
     * stays null.
     */
    private AdviceRepost(Builder builder) {
        setOper_user_id(builder.oper_user_id);
        setSessionid(builder.sessionid);
        setShop_id(builder.shop_id);
        setSuggestion_content(builder.suggestion_content);
    }


    public String getOper_user_id() {
        return oper_user_id;
    }

    public void setOper_user_id(String oper_user_id) {
        this.oper_user_id = oper_user_id;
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

    public String getSuggestion_content() {
        return suggestion_content;
    }

    public void setSuggestion_content(String suggestion_content) {
        this.suggestion_content = suggestion_content;
    }

    /**
     * Each setter stores its value and returns the same builder so calls can chain. Setting a
     * value twice keeps the last one.
     */
    public static final class Builder {
        private String oper_user_id;
        private String sessionid;
        private String shop_id;
        private String suggestion_content;

        public Builder() {
        }

        public Builder oper_user_id(String val) {
            oper_user_id = val;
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

        public Builder suggestion_content(String val) {
            suggestion_content = val;
            return this;
        }

        /**
         * Returns a new instance with the builder's current values on every call. The builder is
         * not reset, so it can be reused or changed and built again.
         */
        public AdviceRepost build() {
            return new AdviceRepost(this);
        }
    }
}
