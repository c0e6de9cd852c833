/*
 * Reply model for checking a bank card. It holds a status, a description and a nested CardInfoBean
 * with the card number, the bank text and the card type.
 */
package com.talretia.businessport.net.resmodel;

import java.io.Serializable;

/**
 * shopCard_checkShopCardByApp: {status, desc, cardInfo:{card_no, card_class_tip, card_type}}.
 * Passed between screens as an Intent extra.
 */
public class CardInfo implements Serializable {
    private int status;
    private String desc;
    private CardInfoBean cardInfo;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public CardInfoBean getCardInfo() {
        return cardInfo;
    }

    /**
     * Must be Serializable too, because serializing a CardInfo into an Intent also serializes its
     * cardInfo field.
     */
    public static class CardInfoBean implements Serializable {
        private String card_no;
        private String card_class_tip;
        private String card_type;

        public String getCard_no() {
            return card_no;
        }

        public String getCard_class_tip() {
            return card_class_tip;
        }

        public String getCard_type() {
            return card_type;
        }
    }
}
