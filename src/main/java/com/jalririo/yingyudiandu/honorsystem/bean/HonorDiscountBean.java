/*
 * Holds a response body whose data is a single record rather than a list, with the same kinds of
 * fields as GetDiscountBean.Data plus day. Other response fields are inherited from GsonResultok;
 * this class only adds data and its accessors. Because id is a String here and an int in
 * GetDiscountBean.Data, code moving records between the two must convert it.
 */
package com.jalririo.yingyudiandu.honorsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class HonorDiscountBean extends GsonResultok {

    /**
     * One object, not a list; it stays null until set.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * A String here but an int in GetDiscountBean.Data, so ids from the two beans need
         * converting before they are compared.
         */
        private String id;
        private String title;
        private int type;
        /**
         * As in GetDiscountBean, money is a long and full_money is a String, so full_money must be
         * parsed before the two are compared.
         */
        private long money;
        /**
         * Kept as a String and present only in this bean's record.
         */
        private String day;
        private int totalnum;
        private int receive_num;
        private int status;
        /**
         * create_time is numeric while begin_time and end_time are strings, so each needs its own
         * handling.
         */
        private long create_time;
        private String begin_time;
        private String end_time;
        private String full_money;
        private String pic_img;
        private String br_img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(int totalnum) {
            this.totalnum = totalnum;
        }

        public int getReceive_num() {
            return receive_num;
        }

        public void setReceive_num(int receive_num) {
            this.receive_num = receive_num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getFull_money() {
            return full_money;
        }

        public void setFull_money(String full_money) {
            this.full_money = full_money;
        }

        public String getPic_img() {
            return pic_img;
        }

        public void setPic_img(String pic_img) {
            this.pic_img = pic_img;
        }

        public String getBr_img() {
            return br_img;
        }

        public void setBr_img(String br_img) {
            this.br_img = br_img;
        }
    }
}
