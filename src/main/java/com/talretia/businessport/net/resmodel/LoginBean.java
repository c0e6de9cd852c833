/*
 * Maps the merchant login reply into an int code and msg wrapper plus a data node with account,
 * shop and certification fields. All of these fields are held as text, so shop and certification
 * checks compare strings with equals() rather than ==.
 */
package com.talretia.businessport.net.resmodel;

/**
 * merchantUser/login: {code, msg, data:{id, shopId, userName, realName, shopName, mobile, status,
 * createTime, certStatus, cover}}. shopId "0" means no shop; certStatus "0"-"3".
 */
public class LoginBean {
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

    public static class Data {
        private String id;
        /**
         * Compare as text, e.g. "0".equals(getShopId()) for the no-shop case. A missing key gives
         * null, which that test does not count as "0".
         */
        private String shopId;
        private String userName;
        private String realName;
        private String shopName;
        private String mobile;
        private String status;
        private String createTime;
        /**
         * Text from "0" to "3"; Integer.parseInt turns it into 0-3 when a switch on int is wanted.
         */
        private String certStatus;
        private String cover;

        public String getId() {
            return id;
        }

        public String getShopId() {
            return shopId;
        }

        public String getUserName() {
            return userName;
        }

        public String getRealName() {
            return realName;
        }

        public String getShopName() {
            return shopName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCertStatus() {
            return certStatus;
        }

        public String getCover() {
            return cover;
        }
    }
}
