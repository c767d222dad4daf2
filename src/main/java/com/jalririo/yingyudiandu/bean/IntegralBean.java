/*
 * Wraps a nested DataBean record under the fields inherited from GsonResultok and adds only the
 * data accessor pair. The nested class holds six String values and one int, all plain fields with
 * no logic.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class IntegralBean extends GsonResultok {

    /**
     * Null until setData is called, so callers must check it before reading any nested value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String create_time;
        private String cur_count;
        /**
         * The only int in this record, so when never set it reads 0 while the String fields read
         * null.
         */
        private int expire_time;
        private String integral;
        private String status;
        private String uid;
        private String v;

        /**
         * Each getter returns the stored value untouched, with no parsing of the numeric-looking
         * Strings such as cur_count or integral.
         */
        public String getCreate_time() {
            return create_time;
        }

        public String getCur_count() {
            return cur_count;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public String getIntegral() {
            return integral;
        }

        public String getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public String getV() {
            return v;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCur_count(String cur_count) {
            this.cur_count = cur_count;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
