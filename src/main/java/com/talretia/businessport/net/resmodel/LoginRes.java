/*
 * Maps the seller login reply: a wrapper with text status and desc, and a result node. The result
 * node holds the user's identity, contact, session, shop and role fields, plus a nested shop node
 * with its cover. Every value except that nested node is text, so status checks use equals().
 */
package com.talretia.businessport.net.resmodel;

/**
 * login_byAppSellerUser: {status, desc, resultInfos:{shopInfo:{cover}, user_id, user_name,
 * user_phone, user_code, sessionid, user_avatar, email, user_nick, shop_id, user_level, user_type,
 * role_id, role_code, role_name}}, status "1" = ok.
 */
public class LoginRes {
    /**
     * Text, not int as in several sibling beans, so the ok check is "1".equals(getStatus()). A
     * missing key gives null and fails that check.
     */
    private String status;
    private String desc;
    private ResultInfos resultInfos;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public ResultInfos getResultInfos() {
        return resultInfos;
    }

    public static class ResultInfos {
        /**
         * Can be null when the reply has no shopInfo key, so getShopInfo().getCover() needs a null
         * check first.
         */
        private ShopInfo shopInfo;
        private String user_id;
        private String user_name;
        private String user_phone;
        private String user_code;
        /**
         * sessionid is returned exactly as received; nothing here stores or refreshes it.
         */
        private String sessionid;
        private String user_avatar;
        private String email;
        private String user_nick;
        private String shop_id;
        private String user_level;
        private String user_type;
        private String role_id;
        private String role_code;
        private String role_name;

        public ShopInfo getShopInfo() {
            return shopInfo;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public String getUser_code() {
            return user_code;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getEmail() {
            return email;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getUser_level() {
            return user_level;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getRole_code() {
            return role_code;
        }

        public String getRole_name() {
            return role_name;
        }

        /** The signed-in merchant's shop. */
        public static class ShopInfo {
            /**
             * The only field in this bean with a setter, so the cover can be changed in place on
             * an existing result.
             */
            private String cover;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }
        }
    }
}
