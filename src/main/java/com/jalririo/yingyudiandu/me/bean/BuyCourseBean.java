/*
 * Read-only Gson model: the page of course rows sits in data, and each row exposes its four string
 * fields through getters.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Bought courses (MAIN_COURSELIST_BUYFREEVIDEOTYPE), one page.
 */
public class BuyCourseBean extends GsonResultok {
    /**
     * Stays null when the answer has no data key, since Gson leaves absent fields unset.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
