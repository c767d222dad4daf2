package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Subjects of a grade and term (DIANDUSHU_SUBJECT_LIST), one book tab each.
 */
public class SubjectBean extends GsonResultok {

    /**
     * Null when the answer carries no data; each entry stands for one book tab.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
