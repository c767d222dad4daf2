/*
 * Read-only Gson model: exam rows in data, each with its name and creation time kept as strings.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * A list of listening exams: name and creation time.
 */
public class JiKaoBean extends GsonResultok {
    /**
     * Null when the answer lacks data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String create_time;

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
