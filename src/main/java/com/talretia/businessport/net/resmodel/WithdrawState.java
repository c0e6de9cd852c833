/*
 * Models a response made of a status string, a description and one nested RowsEntity record of
 * account and money figures. Every value, amounts included, is a String, so callers must parse
 * numbers themselves and handle null or non-numeric text. There is no constructor logic, so each
 * field is null until its setter runs.
 */
package com.talretia.businessport.net.resmodel;

public class WithdrawState {

    private String status;
    private String desc;
    /**
     * A single nested record, not a collection. It is null until set.
     */
    private RowsEntity rows;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public RowsEntity getRows() {
        return rows;
    }

    public void setRows(RowsEntity rows) {
        this.rows = rows;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be created without an outer WithdrawState instance. All nine
     * fields are strings. No relation between the amounts, such as income against fees and
     * commission, is computed or checked here.
     */
    public static class RowsEntity {

        private String account_no;
        private String account_status;
        private String actual_income;
        private String handling_fee;
        private String commission;
        private String refund_money;
        private String salemoney;
        /**
         * Holds the whole range as one string. This class neither splits nor validates it.
         */
        private String start_end_date;
        private String sum_money;

        public String getAccount_no() {
            return account_no;
        }

        public void setAccount_no(String account_no) {
            this.account_no = account_no;
        }

        public String getAccount_status() {
            return account_status;
        }

        public void setAccount_status(String account_status) {
            this.account_status = account_status;
        }

        public String getActual_income() {
            return actual_income;
        }

        public void setActual_income(String actual_income) {
            this.actual_income = actual_income;
        }

        public String getHandling_fee() {
            return handling_fee;
        }

        public void setHandling_fee(String handling_fee) {
            this.handling_fee = handling_fee;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getRefund_money() {
            return refund_money;
        }

        public void setRefund_money(String refund_money) {
            this.refund_money = refund_money;
        }

        public String getSalemoney() {
            return salemoney;
        }

        public void setSalemoney(String salemoney) {
            this.salemoney = salemoney;
        }

        public String getStart_end_date() {
            return start_end_date;
        }

        public void setStart_end_date(String start_end_date) {
            this.start_end_date = start_end_date;
        }

        public String getSum_money() {
            return sum_money;
        }

        public void setSum_money(String sum_money) {
            this.sum_money = sum_money;
        }
    }
}
