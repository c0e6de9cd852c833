package com.talretia.businessport.net.resmodel;

import com.talretia.businessport.ui.ListDialog;

import java.util.List;

/**
 * shopCard_getListForShopByApp: {status, desc, rows:[{card_id, card_no, card_class, card_type}]}.
 * card_class is the bank (1-5, BankCardUtil).
 */
public class BankCardRes {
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

    /**
     * A card; its ListEntity id and txt are filled by the screens (card id, bank name).
     */
    public static class RowsEntity extends ListDialog.ListEntity {
        private String card_id;
        private String card_no;
        private int card_class;
        private String card_type;

        public RowsEntity() {
            super(null, null);
        }

        public String getCard_id() {
            return card_id;
        }

        public String getCard_no() {
            return card_no;
        }

        public int getCard_class() {
            return card_class;
        }

        public String getCard_type() {
            return card_type;
        }
    }
}
