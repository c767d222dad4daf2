/*
 * Gson target for the purchased-resource list shown by ZiYuandAdapter. Each Data record supplies
 * the cover URL, three text lines and the days string that the adapter turns into an expiry label.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class HasBuyBean extends GsonResultok {
    /**
     * HasBuyBean.Data and Data name the same nested class.
     */
    private List<HasBuyBean.Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * book_id and subject are boxed Integers, so a missing key yields null rather than 0, and
         * auto-unboxing such a value throws NullPointerException.
         */
        private Integer book_id;
        /**
         * Parsed by ZiYuandAdapter with Integer.parseInt; only a positive value shows the expiry
         * label.
         */
        private String days;
        private String is_day;
        private String img;
        private String rs_content;
        /**
         * Passed to GlideTry as the cover source, and the adapter configures a fallback drawable
         * for the case where it is null.
         */
        private String rs_image;
        private String rs_sub_title;
        private String rs_title;
        private Integer subject;

        public Integer getBook_id() {
            return book_id;
        }

        public String getDays() {
            return days;
        }

        public String getImg() {
            return img;
        }

        public String getIs_day() {
            return is_day;
        }

        public String getRs_content() {
            return rs_content;
        }

        public String getRs_image() {
            return rs_image;
        }

        public String getRs_sub_title() {
            return rs_sub_title;
        }

        public String getRs_title() {
            return rs_title;
        }

        public Integer getSubject() {
            return subject;
        }

        public void setBook_id(Integer book_id) {
            this.book_id = book_id;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_day(String is_day) {
            this.is_day = is_day;
        }

        public void setRs_content(String rs_content) {
            this.rs_content = rs_content;
        }

        public void setRs_image(String rs_image) {
            this.rs_image = rs_image;
        }

        public void setRs_sub_title(String rs_sub_title) {
            this.rs_sub_title = rs_sub_title;
        }

        public void setRs_title(String rs_title) {
            this.rs_title = rs_title;
        }

        public void setSubject(Integer subject) {
            this.subject = subject;
        }
    }
}
