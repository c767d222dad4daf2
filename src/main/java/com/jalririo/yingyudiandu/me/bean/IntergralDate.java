package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Points log (JiFenList), one page: time, signed amount ("+5", "-100") and category per row.
 */
public class IntergralDate extends GsonResultok {
    /**
     * data stays null when the answer has no list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The time of the entry.
         */
        private String number;
        /**
         * The amount keeps its sign inside the string, for example "+5" or "-100". Parse it before
         * adding amounts up.
         */
        private String num;
        private String c_name;

        public String getNumber() {
            return number;
        }

        public String getNum() {
            return num;
        }

        public String getC_name() {
            return c_name;
        }
    }
}
