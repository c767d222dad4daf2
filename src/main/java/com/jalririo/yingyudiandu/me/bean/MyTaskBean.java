/*
 * Read-only Gson model: task rows in data, each with an int id and all other fields as strings.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Task list (MAIN_USERINFO_TASKLIST). status: "0" not done, "1" points ready to claim, "999" claimed.
 */
public class MyTaskBean extends GsonResultok {
    /**
     * Null when the answer carries no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status is text, so test it with equals, for example "999".equals(getStatus()) for a claimed
     * task.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String text;
        private String status;
        /**
         * score and showscore are separate strings, read as sent with no conversion.
         */
        private String score;
        private String showscore;
        private String valueshow;
        private String url;
        private String explain;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public String getStatus() {
            return status;
        }

        public String getScore() {
            return score;
        }

        public String getShowscore() {
            return showscore;
        }

        public String getValueshow() {
            return valueshow;
        }

        public String getUrl() {
            return url;
        }

        public String getExplain() {
            return explain;
        }
    }
}
