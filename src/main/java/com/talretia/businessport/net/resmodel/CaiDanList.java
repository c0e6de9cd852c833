/*
 * Reply model for a shop's menu. Each RowsEntity holds one product's id, its name and its price as
 * text, along with a checked flag.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * product_getMenuForShopByApp: {status, desc, rows:[{product_id, prod_name, sale_price}]},
 * sale_price is integer text. checked is the dialog's own selection, not in the JSON.
 */
public class CaiDanList {
    /**
     * status is a String here, unlike the int status of the other web replies, so compare it as
     * text.
     */
    private String status;
    private String desc;
    private List<RowsEntity> rows;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public static class RowsEntity {
        private String product_id;
        private String prod_name;
        private String sale_price;
        /**
         * transient excludes checked from the serialized form, and each new row starts with it set
         * to false.
         */
        private transient boolean checked;

        public String getProduct_id() {
            return product_id;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getSale_price() {
            return sale_price;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
