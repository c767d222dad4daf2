/*
 * Holds a response whose data is one flat DataBean of book and purchase fields, reached through
 * getData and setData. DataBean repeats most fields of DianxueHome's SubjectsDTO, but it stores
 * whole numbers as primitive int and price fields as String. It does not implement Parcelable, so
 * it cannot be passed where a SubjectsDTO is expected, or written to a Parcel, without conversion.
 * No member computes anything: each method only reads or replaces one field.
 */
package com.jalririo.yingyudiandu.dianxue.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class BuyBookinfo extends GsonResultok  {

    /**
     * Stays null until set, and getData returns it as is, so callers need a null check before
     * reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain field holder with the default no-argument constructor and no validation: any value
     * given to a setter, including a null String or a negative int, is stored unchanged.
     */
    public static class DataBean {

        /**
         * The int fields here default to 0 when never set, so, unlike SubjectsDTO's Integer
         * fields, a missing value cannot be told apart from a real 0.
         */
        private int booid;
        /**
         * bookid_pep is a String while bookid_self is an int, the same types SubjectsDTO uses for
         * these two names.
         */
        private String bookid_pep;
        private int bookid_self;
        private int grade;
        /**
         * Each numeric code here is paired with a separate *_name String; the two are set
         * independently and nothing keeps them consistent.
         */
        private String grade_name;
        private int ceci;
        private String ceci_name;
        private int subject;
        private String subject_name;
        private int edition;
        private String edition_name;
        private int book_version;
        private String bookname;
        private String pic_corner;
        private String famous;
        /**
         * Both day counts are ints, so an unset count reads as 0 days.
         */
        private int pep_buy_days;
        private int rs_buy_days;
        /**
         * Price, discount and discounted price are kept as Strings exactly as given; any
         * arithmetic or comparison needs parsing first, and parsing fails on a null or non-numeric
         * value.
         */
        private String pep_buy_price;
        private String rs_buy_price;
        private String rs_buy_discount;
        private String rs_buy_discount_price;
        /**
         * owns_type, rs_buy_selected and rs_buy_show are ints that read 0 when never set, whereas
         * SubjectsDTO keeps owns_type as a nullable Integer.
         */
        private int owns_type;
        private int rs_buy_selected;
        private int rs_buy_show;
        /**
         * The title, subtitle, content and image text for the rs_ group, and the title and
         * subtitle for the pep_ group, are free Strings stored without checks.
         */
        private String rs_title;
        private String rs_sub_title;
        private String rs_content;
        private String rs_image;
        private String pep_title;
        private String pep_sub_title;
        /**
         * buy_total is a String like the prices, not a number, and has no counterpart in
         * SubjectsDTO.
         */
        private String buy_total;

        public int getBooid() {
            return booid;
        }

        public void setBooid(int booid) {
            this.booid = booid;
        }

        public String getBookid_pep() {
            return bookid_pep;
        }

        public void setBookid_pep(String bookid_pep) {
            this.bookid_pep = bookid_pep;
        }

        public int getBookid_self() {
            return bookid_self;
        }

        public void setBookid_self(int bookid_self) {
            this.bookid_self = bookid_self;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public int getCeci() {
            return ceci;
        }

        public void setCeci(int ceci) {
            this.ceci = ceci;
        }

        public String getCeci_name() {
            return ceci_name;
        }

        public void setCeci_name(String ceci_name) {
            this.ceci_name = ceci_name;
        }

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public int getEdition() {
            return edition;
        }

        public void setEdition(int edition) {
            this.edition = edition;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public int getBook_version() {
            return book_version;
        }

        public void setBook_version(int book_version) {
            this.book_version = book_version;
        }

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getPic_corner() {
            return pic_corner;
        }

        public void setPic_corner(String pic_corner) {
            this.pic_corner = pic_corner;
        }

        public String getFamous() {
            return famous;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public int getPep_buy_days() {
            return pep_buy_days;
        }

        public void setPep_buy_days(int pep_buy_days) {
            this.pep_buy_days = pep_buy_days;
        }

        public int getRs_buy_days() {
            return rs_buy_days;
        }

        public void setRs_buy_days(int rs_buy_days) {
            this.rs_buy_days = rs_buy_days;
        }

        public String getPep_buy_price() {
            return pep_buy_price;
        }

        public void setPep_buy_price(String pep_buy_price) {
            this.pep_buy_price = pep_buy_price;
        }

        public String getRs_buy_price() {
            return rs_buy_price;
        }

        public void setRs_buy_price(String rs_buy_price) {
            this.rs_buy_price = rs_buy_price;
        }

        public String getRs_buy_discount() {
            return rs_buy_discount;
        }

        public void setRs_buy_discount(String rs_buy_discount) {
            this.rs_buy_discount = rs_buy_discount;
        }

        public String getRs_buy_discount_price() {
            return rs_buy_discount_price;
        }

        public void setRs_buy_discount_price(String rs_buy_discount_price) {
            this.rs_buy_discount_price = rs_buy_discount_price;
        }

        public int getOwns_type() {
            return owns_type;
        }

        public void setOwns_type(int owns_type) {
            this.owns_type = owns_type;
        }

        public int getRs_buy_selected() {
            return rs_buy_selected;
        }

        public void setRs_buy_selected(int rs_buy_selected) {
            this.rs_buy_selected = rs_buy_selected;
        }

        public int getRs_buy_show() {
            return rs_buy_show;
        }

        public void setRs_buy_show(int rs_buy_show) {
            this.rs_buy_show = rs_buy_show;
        }

        public String getRs_title() {
            return rs_title;
        }

        public void setRs_title(String rs_title) {
            this.rs_title = rs_title;
        }

        public String getRs_sub_title() {
            return rs_sub_title;
        }

        public void setRs_sub_title(String rs_sub_title) {
            this.rs_sub_title = rs_sub_title;
        }

        public String getRs_content() {
            return rs_content;
        }

        public void setRs_content(String rs_content) {
            this.rs_content = rs_content;
        }

        public String getRs_image() {
            return rs_image;
        }

        public void setRs_image(String rs_image) {
            this.rs_image = rs_image;
        }

        public String getPep_title() {
            return pep_title;
        }

        public void setPep_title(String pep_title) {
            this.pep_title = pep_title;
        }

        public String getPep_sub_title() {
            return pep_sub_title;
        }

        public void setPep_sub_title(String pep_sub_title) {
            this.pep_sub_title = pep_sub_title;
        }

        /**
         * Written on one line, but it behaves like the other accessors: it returns the String
         * reference unchanged, and its setter stores one the same way.
         */
        public String getBuy_total() {return buy_total;}

        public void setBuy_total(String buy_total) {this.buy_total = buy_total;}
    }
}
