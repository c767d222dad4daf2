/*
 * Gson target for the user's coupon list. Each entry holds an id, a title, a numeric type, an
 * amount, a minimum spend and an end time, the last three as strings.
 */
package com.jalririo.yingyudiandu.youhuiquan.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * My coupons. type: 1 book store, 2 courses, 3 spoken evaluation.
 */
public class DiscountList extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private String title;
        /**
         * The raw code from the answer; nothing here rejects values outside the three listed.
         */
        private int type;
        private String money;
        private String full_money;
        private String end_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getFull_money() {
            return full_money;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
