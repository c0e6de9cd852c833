/*
 * Reply model for buyers' messages to a shop. It holds a status and description, then one
 * read-only RowsEntity per message with the message id, the sender's avatar and name, the text and
 * the creation date.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * message_getListForShopByApp: {status, desc, rows:[{id, user_avatar, name, message, create_date}]}
 */
public class BuyerMsgList {
    private int status;
    private String desc;
    private List<RowsEntity> rows;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public static class RowsEntity {
        private String id;
        private String user_avatar;
        private String name;
        private String message;
        /**
         * create_date is kept as the reply's text and is not parsed into a date.
         */
        private String create_date;

        public String getId() {
            return id;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
