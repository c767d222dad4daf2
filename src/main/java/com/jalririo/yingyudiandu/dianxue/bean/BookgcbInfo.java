/*
 * Holds the books found for one choice of subject, grade, volume and edition. Each entry pairs a
 * numeric id with a title, and the outer class adds only this list to what it inherits.
 */
package com.jalririo.yingyudiandu.dianxue.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Books of one subject, grade, volume and edition (DAINDUAPI_GETBOOKEVDBASET with edition set).
 */
public class BookgcbInfo extends GsonResultok {
    /**
     * This is null until it is set or filled in, so callers check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
