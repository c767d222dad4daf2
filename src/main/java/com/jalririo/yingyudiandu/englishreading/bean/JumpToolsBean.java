/*
 * Holds the list of tools linked to a page, each with a display name, an image and the fields that
 * decide where a tap leads. The class only reads these values out, so all of them arrive from
 * outside.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Related tools of a page (EList_Of_Yuan): project_type picks the screen a tool opens, value is
 * its id or URL.
 */
public class JumpToolsBean extends GsonResultok {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Every field is text, including project_type and value. Any choice based on them compares
         * strings, and value holds either an id or a URL depending on project_type.
         */
        private String name;
        private String img;
        private String project_type;
        private String type;
        private String value;
        private String first_pid;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getProject_type() {
            return project_type;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getFirst_pid() {
            return first_pid;
        }
    }
}
