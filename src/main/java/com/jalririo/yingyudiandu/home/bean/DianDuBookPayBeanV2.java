/*
 * Holds one response listing the books on offer for reading: a status code, a message and a list
 * of DataBean entries, each with plain get/set pairs. DiandubookAdapterV2 reads kind, name,
 * gradename, ceciname and famous from each entry to build its rows. The other fields are only
 * stored and returned.
 */
package com.jalririo.yingyudiandu.home.bean;

import java.util.List;

/**
 * Describe:获取支持点读页面
 */

public class DianDuBookPayBeanV2 {

    //返回码，2000:成功
    private int code;
    private String msg;
    /**
     * Entries in list order. The list stays null until setData is called, so a caller must check
     * before iterating.
     */
    private List<DataBean> data;

    /**
     * One book entry. Every value, id and price included, is kept as a String, so any numeric use
     * needs parsing by the caller.
     */
    public static class DataBean {

        private String gradename;
        private String id;
        private String name;
        private String price;
        /**
         * The product list compares this with the string "1": "1" makes the name alone the title,
         * and any other value puts gradename and ceciname before the name.
         */
        private String kind;
        private String discipline;
        private String discipline_id;
        private String fstatus;
        private String owns_id;
        private String owns_id_pep;
        private String owns_type;
        private String pic_corner;
        private String bookname;
        private String ceciname;
        private String discip;
        private String edition;
        private String edition_name;
        /**
         * Passed to GlideTry as the cover image source when the product list binds a row.
         */
        private String famous;
        private String ali_book_url;

        public String getAli_book_url() {
            return ali_book_url;
        }

        public void setAli_book_url(String ali_book_url) {
            this.ali_book_url = ali_book_url;
        }

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getCeciname() {
            return ceciname;
        }

        public void setCeciname(String ceciname) {
            this.ceciname = ceciname;
        }

        public String getDiscip() {
            return discip;
        }

        public void setDiscip(String discip) {
            this.discip = discip;
        }

        public String getEdition() {
            return edition;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public String getFamous() {
            return famous;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getDiscipline() {
            return discipline;
        }

        public void setDiscipline(String discipline) {
            this.discipline = discipline;
        }

        public String getPic_corner() {
            return pic_corner;
        }

        public void setPic_corner(String pic_corner) {
            this.pic_corner = pic_corner;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public String getDiscipline_id() {
            return discipline_id;
        }

        public void setDiscipline_id(String discipline_id) {
            this.discipline_id = discipline_id;
        }

        public String getFstatus() {
            return fstatus;
        }

        public void setFstatus(String fstatus) {
            this.fstatus = fstatus;
        }

        public String getOwns_id() {
            return owns_id;
        }

        public void setOwns_id(String owns_id) {
            this.owns_id = owns_id;
        }

        public String getOwns_id_pep() {
            return owns_id_pep;
        }

        public void setOwns_id_pep(String owns_id_pep) {
            this.owns_id_pep = owns_id_pep;
        }

        public String getOwns_type() {
            return owns_type;
        }

        public void setOwns_type(String owns_type) {
            this.owns_type = owns_type;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also change this
     * bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
