/*
 * Models a reply whose data object mixes types: ignore_date and ignore_times are ints, uid is a
 * long, and integral, last_status, pay_integral and text_date are strings. Gson fills the nested
 * Data by reflection, so field names must equal the JSON keys. A missing numeric key leaves 0,
 * while a missing string key leaves null.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class SquareIgnoreInfoBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int ignore_date;
        private int ignore_times;
        private String integral;
        private String last_status;
        private String pay_integral;
        private String text_date;
        /**
         * This is a long, unlike the uid strings in the other beans here. A value sent as
         * non-numeric text makes Gson throw while parsing, so the whole reply fails to parse
         * instead of only this field.
         */
        private long uid;

        public int getIgnore_date() {
            return ignore_date;
        }

        public int getIgnore_times() {
            return ignore_times;
        }

        public String getIntegral() {
            return integral;
        }

        public String getLast_status() {
            return last_status;
        }

        public String getPay_integral() {
            return pay_integral;
        }

        public String getText_date() {
            return text_date;
        }

        public long getUid() {
            return uid;
        }

        public void setIgnore_date(int ignore_date) {
            this.ignore_date = ignore_date;
        }

        public void setIgnore_times(int ignore_times) {
            this.ignore_times = ignore_times;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setLast_status(String last_status) {
            this.last_status = last_status;
        }

        public void setPay_integral(String pay_integral) {
            this.pay_integral = pay_integral;
        }

        public void setText_date(String text_date) {
            this.text_date = text_date;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
