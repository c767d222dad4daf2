/*
 * Holds a des and year string pair, set together by the constructor and replaceable through the
 * setters; year stays text and is never parsed here.
 */
package com.jalririo.yingyudiandu.me.bean;

public class BuyHistorySelectBean {
    private String des;
    private String year;
    public BuyHistorySelectBean(String des, String year) {
        this.des = des;
        this.year =year;
    }

    public String getDes() {
        return des;
    }

    public String getYear() {
        return year;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
