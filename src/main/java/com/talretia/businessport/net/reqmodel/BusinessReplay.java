/*
 * Holds five string values for one reply request: an id, a session id, the reply text, a shop id
 * and an operator user id. Values are gathered by the nested Builder and copied in once by the
 * private constructor. After that they can still be changed through the public setters.
 */
package com.talretia.businessport.net.reqmodel;

public class BusinessReplay {

    private String id;
    private String sessionid;
    private String reply;
    private String shop_id;
    private String oper_user_id;

    /**
     * The only constructor is private, so Builder.build() must be used. Assignments follow no
     * particular order, which is harmless because each setter touches just its own field. Values
     * not set on the builder stay null.
     */
    private BusinessReplay(Builder builder) {
        setId(builder.id);
        setOper_user_id(builder.oper_user_id);
        setReply(builder.reply);
        setSessionid(builder.sessionid);
        setShop_id(builder.shop_id);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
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

    public String getOper_user_id() {
        return oper_user_id;
    }

    public void setOper_user_id(String oper_user_id) {
        this.oper_user_id = oper_user_id;
    }

    /**
     * Chained setters that each return this. Repeated calls overwrite the earlier value.
     */
    public static final class Builder {
        private String id;
        private String sessionid;
        private String reply;
        private String shop_id;
        private String oper_user_id;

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

        public Builder reply(String val) {
            reply = val;
            return this;
        }

        public Builder shop_id(String val) {
            shop_id = val;
            return this;
        }

        public Builder oper_user_id(String val) {
            oper_user_id = val;
            return this;
        }

        /**
         * Builds a fresh object from the builder's current state each time. Later builder changes
         * do not affect objects already built.
         */
        public BusinessReplay build() {
            return new BusinessReplay(this);
        }
    }
}
