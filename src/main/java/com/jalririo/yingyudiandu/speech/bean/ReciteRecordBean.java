/*
 * Gson model whose data array holds rows of id, title and create_time, all kept as strings exactly
 * as sent. Gson fills the fields by name, so a key missing from the reply leaves that field null,
 * and a reply without the array leaves getData() null.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** RECITE_RECORD_LIST_NEW answer: one page of the user's recitations. */
public class ReciteRecordBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
