/*
 * Wraps one purchase-status record whose six values are all Strings, with plain getters and
 * setters and no conversion.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class HasBuyBean extends GsonResultok {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Expiry time and the spoken counters are kept as raw text; nothing here parses or
         * validates them, so a null or non-numeric value reaches the caller unchanged.
         */
        private String expire_time;
        /**
         * hasbuy is a String here but an int in AliBookBean.Data, so moving a value between the
         * two needs conversion, and checks here must compare text, calling equals on a constant so
         * that a null value is tolerated.
         */
        private String hasbuy;
        private String is_new_vas;
        private String spoken_count;
        private String spoken_days;
        private String vas_buy;

        public String getExpire_time() {
            return expire_time;
        }

        public String getHasbuy() {
            return hasbuy;
        }

        public String getIs_new_vas() {
            return is_new_vas;
        }

        public String getSpoken_count() {
            return spoken_count;
        }

        public String getSpoken_days() {
            return spoken_days;
        }

        public String getVas_buy() {
            return vas_buy;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setHasbuy(String hasbuy) {
            this.hasbuy = hasbuy;
        }

        public void setIs_new_vas(String is_new_vas) {
            this.is_new_vas = is_new_vas;
        }

        public void setSpoken_count(String spoken_count) {
            this.spoken_count = spoken_count;
        }

        public void setSpoken_days(String spoken_days) {
            this.spoken_days = spoken_days;
        }

        public void setVas_buy(String vas_buy) {
            this.vas_buy = vas_buy;
        }
    }
}
