/*
 * Gson target for a response whose data is a list of book records. Every record value is carried
 * as raw text, and nothing is parsed or checked here.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * code and msg come from GsonResultok; this class adds only the list.
 */
public class BuyBookBean extends GsonResultok {
    /**
     * Null when the response has no data key, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Gson fills each field by matching its JSON key to the field name exactly, underscores
     * included. Renaming a field therefore silently leaves it null.
     */
    public static class DataBean {
        /**
         * Values that look numeric, such as bookid and expire_days, are strings. Callers must
         * parse them and handle null or non-numeric text.
         */
        private String bookid;
        private String book_name;
        private String ali_book_url;
        private String subject_name;
        private String grade_name;
        private String edition_name;
        private String famous;
        private String fstatus;
        private String ceci_name;
        private String is_no_img;
        private String owns_id;
        private String owns_id_pep;
        private String expire_days;
        private String owns_type;
        /**
         * Unlike the other fields, this one is a HomeUnitNewBean object. Gson fills it only if the
         * JSON has a matching "homeUnitNewBean" key; otherwise it stays null until code sets it
         * through setHomeUnitNewBean.
         */
        private HomeUnitNewBean homeUnitNewBean;

        /**
         * The getters and setters are plain pass-throughs with no defaulting, so a missing key
         * reaches the caller as null.
         */
        public String getAli_book_url() {
            return ali_book_url;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getBookid() {
            return bookid;
        }

        public String getCeci_name() {
            return ceci_name;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public String getExpire_days() {
            return expire_days;
        }

        public String getFamous() {
            return famous;
        }

        public String getFstatus() {
            return fstatus;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public HomeUnitNewBean getHomeUnitNewBean() {
            return homeUnitNewBean;
        }

        public String getIs_no_img() {
            return is_no_img;
        }

        public String getOwns_id() {
            return owns_id;
        }

        public String getOwns_id_pep() {
            return owns_id_pep;
        }

        public String getOwns_type() {
            return owns_type;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setAli_book_url(String ali_book_url) {
            this.ali_book_url = ali_book_url;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public void setBookid(String bookid) {
            this.bookid = bookid;
        }

        public void setCeci_name(String ceci_name) {
            this.ceci_name = ceci_name;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public void setExpire_days(String expire_days) {
            this.expire_days = expire_days;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public void setFstatus(String fstatus) {
            this.fstatus = fstatus;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public void setHomeUnitNewBean(HomeUnitNewBean homeUnitNewBean) {
            this.homeUnitNewBean = homeUnitNewBean;
        }

        public void setIs_no_img(String is_no_img) {
            this.is_no_img = is_no_img;
        }

        public void setOwns_id(String owns_id) {
            this.owns_id = owns_id;
        }

        public void setOwns_id_pep(String owns_id_pep) {
            this.owns_id_pep = owns_id_pep;
        }

        public void setOwns_type(String owns_type) {
            this.owns_type = owns_type;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }
    }
}
