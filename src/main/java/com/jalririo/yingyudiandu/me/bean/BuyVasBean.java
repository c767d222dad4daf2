/*
 * Gson target for a response whose data is a list of records with book_id, is_new, img and days,
 * each held as a string exactly as sent.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class BuyVasBean extends GsonResultok {
    /**
     * Stays null if the response lacks a data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String book_id;
        private String is_new;
        private String img;
        /**
         * A string like its siblings, so any numeric use of days needs parsing by the caller,
         * which must handle null and non-numeric text.
         */
        private String days;

        public String getBook_id() {
            return book_id;
        }

        public String getDays() {
            return days;
        }

        public String getImg() {
            return img;
        }

        public String getIs_new() {
            return is_new;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }
    }
}
