/*
 * Read-only Gson model: log rows in data, each with title, date and amount as strings.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Beans log (USER_XUEDOULIST), one page: title, date and signed amount per row.
 */
public class XuedouBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String date;
        /**
         * A String, so the sign prefix stays as sent.
         */
        private String num;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getNum() {
            return num;
        }
    }
}
