/*
 * Holds a list-shaped payload as plain data. The outer class inherits from GsonResultok and adds
 * one list of DataBean rows, and each DataBean is a flat record of String fields plus three int
 * fields. Every method reads or writes exactly one field, so there is no shared state, no required
 * call order and no validation; whatever fills these objects decides every value. Unset String
 * fields read as null and unset int fields as 0.
 */
package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Adds only the data list to what GsonResultok already declares; no constructor is written, so the
 * implicit no-argument one leaves data null.
 */
public class DianDuBookPayBean extends GsonResultok {

    private List<DataBean> data;

    /**
     * Returns the stored list itself, so a caller that adds or removes rows through it changes
     * this object's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference without copying or checking it; passing null, or never calling
     * this, makes getData return null rather than an empty list.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be created on their own without an outer DianDuBookPayBean
     * instance.
     */
    public static class DataBean {
        private String ali_book_url;
        private String bname;
        private String bookname;
        private String ceciname;
        private String discip;
        private String discipline;
        /**
         * discipline_id, edition and id are primitive ints that start at 0, so an unset value
         * cannot be told apart from an explicit 0. HomeBaseBean.DataBean keeps edition and id as
         * String instead, so moving values between the two needs parsing or formatting.
         */
        private int discipline_id;
        private int edition;
        private String edition_name;
        private String famous;
        private String fstatus;
        private String gradename;
        private int id;
        private String is_no_img;
        private String name;
        private String owns_id;
        private String owns_type;

        public String getAli_book_url() {
            return ali_book_url;
        }

        public String getBname() {
            return bname;
        }

        public String getBookname() {
            return bookname;
        }

        public String getCeciname() {
            return ceciname;
        }

        public String getDiscip() {
            return discip;
        }

        public String getDiscipline() {
            return discipline;
        }

        public int getDiscipline_id() {
            return discipline_id;
        }

        public int getEdition() {
            return edition;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public String getFamous() {
            return famous;
        }

        public String getFstatus() {
            return fstatus;
        }

        public String getGradename() {
            return gradename;
        }

        public int getId() {
            return id;
        }

        public String getIs_no_img() {
            return is_no_img;
        }

        public String getName() {
            return name;
        }

        public String getOwns_id() {
            return owns_id;
        }

        public String getOwns_type() {
            return owns_type;
        }

        public void setAli_book_url(String ali_book_url) {
            this.ali_book_url = ali_book_url;
        }

        public void setBname(String bname) {
            this.bname = bname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public void setCeciname(String ceciname) {
            this.ceciname = ceciname;
        }

        public void setDiscip(String discip) {
            this.discip = discip;
        }

        public void setDiscipline(String discipline) {
            this.discipline = discipline;
        }

        public void setDiscipline_id(int discipline_id) {
            this.discipline_id = discipline_id;
        }

        public void setEdition(int edition) {
            this.edition = edition;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public void setFstatus(String fstatus) {
            this.fstatus = fstatus;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_no_img(String is_no_img) {
            this.is_no_img = is_no_img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOwns_id(String owns_id) {
            this.owns_id = owns_id;
        }

        public void setOwns_type(String owns_type) {
            this.owns_type = owns_type;
        }
    }
}
