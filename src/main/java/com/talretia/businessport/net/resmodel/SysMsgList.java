package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * pushMessage_getListForShopByApp: {status, desc, total_page, rows:[{message_content, create_date}]}
 */
public class SysMsgList {
    private int status;
    private String desc;
    private int total_page;
    private List<RowsEntity> rows;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public static class RowsEntity {
        private String message_content;
        private String create_date;

        public String getMessage_content() {
            return message_content;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
