/*
 * Holds a response body whose data is a list of records, each with a title, type, amount, counts,
 * status, time strings and two image strings. Other response fields are inherited from
 * GsonResultok; this class only adds the list. Unlike HonorDiscountBean.Data, a record here has an
 * int id and no day field, so the two record types can't be swapped.
 */
package com.jalririo.yingyudiandu.honorsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class GetDiscountBean extends GsonResultok {

    /**
     * Null until set, so callers check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private int id;
        private String title;
        private int type;
        /**
         * money is a long while full_money is a String, so comparing them needs full_money parsed
         * first.
         */
        private long money;
        private String full_money;
        /**
         * totalnum and receive_num are separate counts; no remaining count is stored, so callers
         * derive it from the two.
         */
        private int totalnum;
        private int receive_num;
        private int status;
        /**
         * create_time is a long while begin_time and end_time are strings, so the two kinds of
         * time need different handling.
         */
        private long create_time;
        private String begin_time;
        private String end_time;
        private String pic_img;
        private String br_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getFull_money() {
            return full_money;
        }

        public void setFull_money(String full_money) {
            this.full_money = full_money;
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
