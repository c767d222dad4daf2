/*
 * Holds one record of string attributes plus a list of UserTime entries, with accessors for each
 * and a toString that renders the whole record, nested list included. UserTime is the element type
 * of that list and has its own toString, which the outer one reaches through ArrayList.toString.
 * Neither class checks or derives any value.
 */
package com.jalririo.yingyudiandu.bean;

import java.util.ArrayList;

public class UserRecord {

    private String uid;
    private String type;
    private String value;
    private String datetime;
    private String push_stamp;
    private String version;
    private String setting;
    private String app_name;
    private String cv;
    private String from;
    /**
     * The list is held by reference: setUsetime stores the caller's list and getUsetime returns
     * that same list, so adding to either changes the record. It stays null until set.
     */
    private ArrayList<UserTime> usetime;

    @Override
    public String toString() {
        return "UserRecord{" +
                "uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", datetime='" + datetime + '\'' +
                ", push_stamp='" + push_stamp + '\'' +
                ", version='" + version + '\'' +
                ", setting='" + setting + '\'' +
                ", app_name='" + app_name + '\'' +
                ", usetime=" + usetime +
                ", cv='" + cv + '\'' +
                ", from='" + from + '\'' +
                '}';
    }

    public String getApp_name() {
        return app_name;
    }

    public String getCv() {
        return cv;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getFrom() {
        return from;
    }

    public String getPush_stamp() {
        return push_stamp;
    }

    public String getSetting() {
        return setting;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public ArrayList<UserTime> getUsetime() {
        return usetime;
    }

    public String getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPush_stamp(String push_stamp) {
        this.push_stamp = push_stamp;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsetime(ArrayList<UserTime> usetime) {
        this.usetime = usetime;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested element type of usetime, with three String fields and one int value that
     * defaults to 0.
     */
    public static class UserTime {

        private String begin;
        private String end;
        private String datetime;
        private int value;


        @Override
        public String toString() {
            return "UserTime{" +
                    "begin='" + begin + '\'' +
                    ", end='" + end + '\'' +
                    ", datetime='" + datetime + '\'' +
                    ", value=" + value +
                    '}';
        }

        public String getBegin() {
            return begin;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getEnd() {
            return end;
        }

        public int getValue() {
            return value;
        }

        public void setBegin(String begin) {
            this.begin = begin;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
