/*
 * Holds one book record as a nested Data object inside a GsonResultok subclass; every member is a
 * plain getter or setter pair, so values pass through unchanged with no validation, parsing or
 * defaults beyond Java's own. The flag-like and count-like values (add_mark, add_page, hasbuy,
 * isvipbig, status) are ints, while the ids, days and both prices are Strings, so callers compare
 * the first group as numbers and the second as text.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class AliBookBean extends GsonResultok {

    /**
     * Stays null until setData is called or a mapper fills it, so getData can return null and
     * callers must check for that before reading any book value.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so a Data can be created with new Data() without an enclosing
     * AliBookBean instance.
     */
    public static class Data {

        /**
         * The int fields default to 0 when never set, so a missing value reads the same as an
         * explicit 0; only the String fields can show absence through null.
         */
        private int add_mark;
        private int add_page;
        private String book_ceci;
        private String book_edition;
        private String book_famous;
        private String book_grade;
        private String book_name;
        private String book_subject;
        private String bookid;
        private String days;
        private int hasbuy;
        private int isvipbig;
        /**
         * Both prices are kept as text, not numbers; any arithmetic needs the caller to parse them
         * and to handle a null or non-numeric string.
         */
        private String price_point;
        private String price_yuan;
        private String show_buy_tip;
        private int status;

        public int getAdd_mark() {
            return add_mark;
        }

        public int getAdd_page() {
            return add_page;
        }

        public String getBook_ceci() {
            return book_ceci;
        }

        public String getBook_edition() {
            return book_edition;
        }

        public String getBook_famous() {
            return book_famous;
        }

        public String getBook_grade() {
            return book_grade;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getBook_subject() {
            return book_subject;
        }

        public String getBookid() {
            return bookid;
        }

        public String getDays() {
            return days;
        }

        public int getHasbuy() {
            return hasbuy;
        }

        public int getIsvipbig() {
            return isvipbig;
        }

        public String getPrice_point() {
            return price_point;
        }

        public String getPrice_yuan() {
            return price_yuan;
        }

        public String getShow_buy_tip() {
            return show_buy_tip;
        }

        public int getStatus() {
            return status;
        }

        public void setAdd_mark(int add_mark) {
            this.add_mark = add_mark;
        }

        public void setAdd_page(int add_page) {
            this.add_page = add_page;
        }

        public void setBook_ceci(String book_ceci) {
            this.book_ceci = book_ceci;
        }

        public void setBook_edition(String book_edition) {
            this.book_edition = book_edition;
        }

        public void setBook_famous(String book_famous) {
            this.book_famous = book_famous;
        }

        public void setBook_grade(String book_grade) {
            this.book_grade = book_grade;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public void setBook_subject(String book_subject) {
            this.book_subject = book_subject;
        }

        public void setBookid(String bookid) {
            this.bookid = bookid;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setHasbuy(int hasbuy) {
            this.hasbuy = hasbuy;
        }

        public void setIsvipbig(int isvipbig) {
            this.isvipbig = isvipbig;
        }

        public void setPrice_point(String price_point) {
            this.price_point = price_point;
        }

        public void setPrice_yuan(String price_yuan) {
            this.price_yuan = price_yuan;
        }

        public void setShow_buy_tip(String show_buy_tip) {
            this.show_buy_tip = show_buy_tip;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
