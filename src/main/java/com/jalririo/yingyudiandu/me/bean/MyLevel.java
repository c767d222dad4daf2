/*
 * Gson target for a level response. Unlike the other beans, it does not extend GsonResultok and
 * declares code, data and msg itself.
 */
package com.jalririo.yingyudiandu.me.bean;

public class MyLevel {

    /**
     * A primitive int, so a missing code key leaves 0 rather than null.
     */
    private int code;
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Holds the level figures. Every value except level is a string, so any numeric use needs
     * parsing by the caller.
     */
    public static class Data {
        /**
         * cur_value and level_next_value are strings, so comparing them numerically needs parsing
         * first; plain string order puts "9" after "10".
         */
        private String cur_value;
        /**
         * Each discount value has a _han companion string. Both are stored as sent, and nothing
         * here derives one from the other.
         */
        private String discount;
        private String discount_han;
        /**
         * A primitive int that defaults to 0 when absent, which cannot be told apart from a real
         * level 0.
         */
        private int level;
        private String level_max_discount;
        private String level_max_discount_han;
        private String level_next_value;
        private String uid;

        public String getCur_value() {
            return cur_value;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscount_han() {
            return discount_han;
        }

        public int getLevel() {
            return level;
        }

        public String getLevel_max_discount() {
            return level_max_discount;
        }

        public String getLevel_max_discount_han() {
            return level_max_discount_han;
        }

        public String getLevel_next_value() {
            return level_next_value;
        }

        public String getUid() {
            return uid;
        }

        public void setCur_value(String cur_value) {
            this.cur_value = cur_value;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscount_han(String discount_han) {
            this.discount_han = discount_han;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevel_max_discount(String level_max_discount) {
            this.level_max_discount = level_max_discount;
        }

        public void setLevel_max_discount_han(String level_max_discount_han) {
            this.level_max_discount_han = level_max_discount_han;
        }

        public void setLevel_next_value(String level_next_value) {
            this.level_next_value = level_next_value;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
