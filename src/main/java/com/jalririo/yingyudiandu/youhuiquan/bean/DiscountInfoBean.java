/*
 * Gson target for the checkout discount answer, one data object rather than a list. It joins the
 * buyer's points and level, a level discount with its text, and one coupon's id, text id, amount,
 * minimum spend and title. Amounts and the discount stay strings exactly as parsed.
 */
package com.jalririo.yingyudiandu.youhuiquan.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * The buyer's points, level discount and best coupon for the checkout.
 */
public class DiscountInfoBean extends GsonResultok {
    /**
     * Gson leaves this null when the answer has no data object, so check getData() before reading
     * it.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int integral;
        private int level;
        private String discount;
        private String discount_han;
        private int id;
        private String text_id;
        private String money;
        private String full_money;
        private String title;

        public int getIntegral() {
            return integral;
        }

        public int getLevel() {
            return level;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscount_han() {
            return discount_han;
        }

        public int getId() {
            return id;
        }

        public String getText_id() {
            return text_id;
        }

        public String getMoney() {
            return money;
        }

        public String getFull_money() {
            return full_money;
        }

        public String getTitle() {
            return title;
        }
    }
}
