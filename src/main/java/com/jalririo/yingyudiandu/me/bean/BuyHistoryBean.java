/*
 * Read-only Gson model holding the order rows in data. Each row keeps names, price and time as
 * text and three type codes as ints.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Purchase history (EXCHANGE_BUY_HISTORY): one row per order of the year asked for.
 */
public class BuyHistoryBean extends GsonResultok {
    /**
     * Null if the answer carries no data key.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String goods_name;
        private String price;
        private String title;
        private String create_time;
        /**
         * The three type fields are ints, so a missing key reads as 0. A non-numeric value makes
         * Gson parsing throw.
         */
        private int pay_type;
        private int order_type;
        private int app_type;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getPay_type() {
            return pay_type;
        }

        public int getOrder_type() {
            return order_type;
        }

        public int getApp_type() {
            return app_type;
        }
    }
}
