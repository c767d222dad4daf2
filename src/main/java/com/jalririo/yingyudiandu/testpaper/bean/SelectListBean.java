/*
 * Gson holder with full getters and setters, so entries can be parsed or built by hand;
 * PaperSelectPopWindow lists these entries and passes the tapped one back.
 */
package com.jalririo.yingyudiandu.testpaper.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/** Choice lists of the test papers (TEST_PAPER_SELECT_LIST): grade, volume, subject, edition, type, unit; type "1" marks the selected entry. */
public class SelectListBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String name;
        /**
         * Compared as the text "1" by PaperSelectPopWindow's adapter; null or any other value
         * draws the entry as unselected.
         */
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
