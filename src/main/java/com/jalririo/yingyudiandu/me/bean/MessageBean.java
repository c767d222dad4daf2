/*
 * Read-only Gson model: message rows in data, each with id, title, content, time, kind and url.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * System messages of a month (MESSAGE_URL), one page, newest first.
 */
public class MessageBean extends GsonResultok {
    /**
     * Null when the answer has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id is an int, while every other field is a string.
         */
        private int id;
        private String title;
        private String content;
        /**
         * Kept as the text the server sends, with no date parsing.
         */
        private String create_time;
        /**
         * "2" opens url in the web page.
         */
        private String kind;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getKind() {
            return kind;
        }

        public String getUrl() {
            return url;
        }
    }
}
