/*
 * Holds one purchase request for a book or value-added service as read-only data: there are
 * getters but no setters or constructor, so the values can only arrive through something that
 * writes the fields directly, such as reflection-based JSON mapping.
 */
package com.jalririo.yingyudiandu.module;

/**
 * Book or value-added service a web page asks to buy (JS buyBookVas).
 */
public class GametovasBean {
    private String bookid;
    private String book_famous;
    private String book_name;
    private String book_grade;
    private String book_ceci;
    private String book_subject;
    private String book_edition;
    /**
     * Prices and days are kept as text, so any arithmetic on them needs parsing first.
     */
    private String days;
    private String price_point;
    private String price_yuan;
    private String vas_price;
    /**
     * The only numeric field, so it reads 0 when never filled, while every String field stays
     * null.
     */
    private int is_pingce;

    public String getBookid() {
        return bookid;
    }

    public String getBook_famous() {
        return book_famous;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_grade() {
        return book_grade;
    }

    public String getBook_ceci() {
        return book_ceci;
    }

    public String getBook_subject() {
        return book_subject;
    }

    public String getBook_edition() {
        return book_edition;
    }

    public String getDays() {
        return days;
    }

    public String getPrice_point() {
        return price_point;
    }

    public String getPrice_yuan() {
        return price_yuan;
    }

    public String getVas_price() {
        return vas_price;
    }

    public int getIs_pingce() {
        return is_pingce;
    }
}
