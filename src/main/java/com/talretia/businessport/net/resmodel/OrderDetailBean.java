/*
 * Maps one order's full detail in four levels. A code and msg wrapper holds an order node with
 * number, time, quantity, contact and three int flags. That node holds a product node with names,
 * prices and validity times, and below it sit the item lines and an attribute node with the
 * purchase note. Each getter returns its stored object as is, so a chain like
 * getData().getProduct().getItem() needs a null check at every step.
 */
package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * order/queryDetails: {code, msg, data:{orderNo, createDate, quantity, mobile, status, isEval,
 * payStatus, totalCost, product:{type, name, standPrice, salePrice, validStartTime, validEndTime,
 * item:[{itemName, amount, price}], productAttr:{buyNote}}}}. Dates are "yyyyMMddHHmmss", buyNote
 * is HTML.
 */
public class OrderDetailBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderNo;
        private String createDate;
        private String quantity;
        private String mobile;
        /**
         * status, isEval and payStatus are ints, so a missing key reads as 0 and cannot be told
         * apart from a sent 0.
         */
        private int status;
        private int isEval;
        private int payStatus;
        /**
         * Money values here and in the product node are text. For example, salePrice "30" and
         * standPrice "40" differ by 10 only after parsing.
         */
        private String totalCost;
        private ProductBean product;

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getMobile() {
            return mobile;
        }

        public int getStatus() {
            return status;
        }

        public int getIsEval() {
            return isEval;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public ProductBean getProduct() {
            return product;
        }

        public static class ProductBean {
            /**
             * Product type is text, so compare with equals().
             */
            private String type;
            private String name;
            private String standPrice;
            private String salePrice;
            /**
             * Both validity times use the 14-character form above and can be read with
             * SimpleDateFormat("yyyyMMddHHmmss").
             */
            private String validStartTime;
            private String validEndTime;
            /**
             * Null when the product has no item key.
             */
            private List<ItemBean> item;
            private ProductAttrBean productAttr;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getStandPrice() {
                return standPrice;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getValidStartTime() {
                return validStartTime;
            }

            public String getValidEndTime() {
                return validEndTime;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public ProductAttrBean getProductAttr() {
                return productAttr;
            }

            public static class ItemBean {
                private String itemName;
                private String amount;
                private String price;

                public String getItemName() {
                    return itemName;
                }

                public String getAmount() {
                    return amount;
                }

                public String getPrice() {
                    return price;
                }
            }

            public static class ProductAttrBean {
                /**
                 * HTML markup, so show it through an HTML-aware view rather than as plain text.
                 */
                private String buyNote;

                public String getBuyNote() {
                    return buyNote;
                }
            }
        }
    }
}
