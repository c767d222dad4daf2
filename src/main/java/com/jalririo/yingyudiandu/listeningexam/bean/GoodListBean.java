/*
 * Response body for the exam goods request: a single goods item with its id, name, image, number
 * of valid days and price, read as-is from JSON.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * 听说机考商品 (NEW_LISTENING_EXAM_GOOD_LIST): the goods a user buys to unlock the exam.
 */
public class GoodListBean extends GsonResultok {
    /**
     * One object, not a list; it stays null when the response has no data field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int id;
        private String name;
        private String img;
        private String days;//有效天数
        private String price;//价格（元）

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getDays() {
            return days;
        }

        public String getPrice() {
            return price;
        }
    }
}
