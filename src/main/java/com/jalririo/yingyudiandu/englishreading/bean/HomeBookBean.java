/*
 * Holds a list of book entries, each with naming, subject, edition, ownership and pricing values
 * stored exactly as given, through getter and setter pairs with no further logic. The numeric
 * identifiers id, edition and discipline_id are ints, whereas owns_id, owns_id_pep, fstatus and
 * price are Strings, so lookups and comparisons must use the matching type for each field.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class HomeBookBean extends GsonResultok{

    /**
     * Null until set, and the getter returns the stored list itself rather than a copy, so any
     * holder sharing it sees every later change.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as a raw String with no check of its form; callers that open it must validate it
         * themselves.
         */
        private String ali_book_url;
        private String bookname;
        /**
         * discip and discipline are two separate String fields with their own accessors; setting
         * one leaves the other untouched.
         */
        private String discip;
        private String discipline;
        /**
         * These ints default to 0 when unset, so an entry built without them reports id 0 rather
         * than null.
         */
        private int discipline_id;
        private int edition;
        private String edition_name;
        private String famous;
        private String fstatus;
        private int id;
        /**
         * is_no_img is a String, not a boolean, so any yes/no test on it is a text comparison
         * chosen by the caller.
         */
        private String is_no_img;
        private String name;
        private String owns_id;
        private String owns_id_pep;
        private String owns_type;
        private String pic_corner;
        /**
         * price stays text; showing it needs no conversion, but summing or comparing prices
         * requires parsing and handling null.
         */
        private String price;

        public String getAli_book_url() {
            return ali_book_url;
        }

        public String getBookname() {
            return bookname;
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

        public String getOwns_id_pep() {
            return owns_id_pep;
        }

        public String getOwns_type() {
            return owns_type;
        }

        public String getPic_corner() {
            return pic_corner;
        }

        public String getPrice() {
            return price;
        }

        public void setAli_book_url(String ali_book_url) {
            this.ali_book_url = ali_book_url;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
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

        public void setOwns_id_pep(String owns_id_pep) {
            this.owns_id_pep = owns_id_pep;
        }

        public void setOwns_type(String owns_type) {
            this.owns_type = owns_type;
        }

        public void setPic_corner(String pic_corner) {
            this.pic_corner = pic_corner;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
