package com.jalririo.yingyudiandu.youhuiquan.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * The coupon offered in the home pop-up: its id, picture and type.
 */
public class DiscountGetBean extends GsonResultok {
    /**
     * Null when the answer carries no data object; check it before reading the coupon.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * An int field missing from the JSON stays 0, so id 0 can also mean the field was absent.
     */
    public static class Data {
        private int id;
        private String pic_img;
        private int type;

        public int getId() {
            return id;
        }

        public String getPic_img() {
            return pic_img;
        }

        public int getType() {
            return type;
        }
    }
}
