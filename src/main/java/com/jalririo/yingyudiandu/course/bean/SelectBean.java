package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * One filter list of the course and book pickers (grade, volume, subject, edition); type "1" marks the chosen entry.
 */
public class SelectBean extends GsonResultok {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        /**
         * This is the only setter: it lets the picker move the "1" mark onto the tapped entry on
         * the client without a new request.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
