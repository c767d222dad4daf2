/*
 * Holds a response that declares its own code, msg and data instead of extending GsonResultok like
 * the other beans. Data describes one honor with its title, totals, month, user and a list of
 * HonorList rows. HonorDetailsItemAdapter binds those rows, reading value_use, value_limit and
 * datetime_str from each.
 */
package com.jalririo.yingyudiandu.honorsystem.bean;

import java.util.List;

public class HonorListItemBean {

    /**
     * code and msg are declared here because this class does not extend GsonResultok.
     */
    private int code;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String title;
        private String value_get;
        /**
         * value_get and value_sum are strings, so totals need parsing before arithmetic.
         */
        private String value_sum;
        private int is_get;
        private String date_month;
        private String nickname;
        /**
         * A String here but a long in HonorList, so the two uid fields need converting before they
         * are compared.
         */
        private String uid;
        /**
         * Null until set; these rows are what HonorDetailsItemAdapter displays.
         */
        private List<HonorList> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue_get() {
            return value_get;
        }

        public void setValue_get(String value_get) {
            this.value_get = value_get;
        }

        public String getValue_sum() {
            return value_sum;
        }

        public void setValue_sum(String value_sum) {
            this.value_sum = value_sum;
        }

        public int getIs_get() {
            return is_get;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }

        public String getDate_month() {
            return date_month;
        }

        public void setDate_month(String date_month) {
            this.date_month = date_month;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public List<HonorList> getList() {
            return list;
        }

        public void setList(List<HonorList> list) {
            this.list = list;
        }
    }

    /**
     * One dated row of a honor's record, bound by HonorDetailsItemAdapter.
     */
    public static class HonorList{

        private long uid;
        /**
         * Must be numeric strings, since the adapter parses both as floats. For the adapter's time
         * types they are read as seconds, so "1800" shows as 30 minutes.
         */
        private String value_use;
        private String value_limit;
        /**
         * datetime is numeric while datetime_str is the text the adapter shows as is; neither is
         * derived from the other here.
         */
        private long datetime;
        private String datetime_str;
        private int status;
        private int id;
        private int honor;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getValue_use() {
            return value_use;
        }

        public void setValue_use(String value_use) {
            this.value_use = value_use;
        }

        public String getValue_limit() {
            return value_limit;
        }

        public void setValue_limit(String value_limit) {
            this.value_limit = value_limit;
        }

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public String getDatetime_str() {
            return datetime_str;
        }

        public void setDatetime_str(String datetime_str) {
            this.datetime_str = datetime_str;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHonor() {
            return honor;
        }

        public void setHonor(int honor) {
            this.honor = honor;
        }
    }
}
