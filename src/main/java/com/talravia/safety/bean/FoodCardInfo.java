/*
 * Holds one response: a result code and message, two text totals, and a list of DataBean records,
 * one per entry. Callers check isSuccess before using the totals or data. Values stay text as
 * received and are not parsed or summed here.
 */
package com.talravia.safety.bean;

import java.util.List;

public class FoodCardInfo {

    /**
     * Amounts are kept as strings, so any arithmetic or formatting needs the caller to parse them
     * first.
     */
    private String allconsume_fund;
    private String card_balance;
    private String code;
    private String msg;
    private List<DataBean> data;

    /**
     * Success means code equals exactly "1". A null code gives false without throwing, and values
     * such as "01" or " 1" also give false.
     */
    public boolean isSuccess() {
        return null == code ? false : code.equals("1");
    }

    public String getAllconsume_fund() {
        return allconsume_fund;
    }

    public void setAllconsume_fund(String allconsume_fund) {
        this.allconsume_fund = allconsume_fund;
    }

    public String getCard_balance() {
        return card_balance;
    }

    public void setCard_balance(String card_balance) {
        this.card_balance = card_balance;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the list as stored, with no empty-list fallback, so it is null when never set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records can be built without an outer FoodCardInfo; each holds one entry's
     * text fields, with amount and time kept as strings.
     */
    public static class DataBean {

        private String consume_fund;
        private String consume_time;
        private String moc_name;
        private String person_id;
        private String Sect_Name;

        public String getConsume_fund() {
            return consume_fund;
        }

        public void setConsume_fund(String consume_fund) {
            this.consume_fund = consume_fund;
        }

        public String getConsume_time() {
            return consume_time;
        }

        public void setConsume_time(String consume_time) {
            this.consume_time = consume_time;
        }

        public String getMoc_name() {
            return moc_name;
        }

        public void setMoc_name(String moc_name) {
            this.moc_name = moc_name;
        }

        public String getPerson_id() {
            return person_id;
        }

        public void setPerson_id(String person_id) {
            this.person_id = person_id;
        }

        public String getSect_Name() {
            return Sect_Name;
        }

        public void setSect_Name(String Sect_Name) {
            this.Sect_Name = Sect_Name;
        }
    }
}
