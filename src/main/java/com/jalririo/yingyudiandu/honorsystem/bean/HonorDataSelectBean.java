/*
 * Holds one selectable entry: des is the label HonorSelectDataAdapter shows, while year and month
 * travel with it as strings that the adapter does not read.
 */
package com.jalririo.yingyudiandu.honorsystem.bean;

public class HonorDataSelectBean {

    public HonorDataSelectBean(String des, String year, String month){
        this.des = des;
        this.year = year;
        this.month = month;
    }

    private String des;
    private String year;
    private String month;

    public String getDes() {
        return des;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
