/*
 * Holds the notice carried in the data object of a response that extends GsonResultok; the class
 * has only getters, so its values come from whatever fills the fields, and the field names match
 * the keys of the sample data object.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Home notice: title, text, image, link, id and kind.
 */
public class NoticeBean extends GsonResultok {

    /**
     * data : {"id":1,"title":"","content":"","img":"","link":"","kind":"1"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String img;
        private String link;
        /**
         * kind is a string such as "1", not a number, so compare it with string equality.
         */
        private String kind;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public String getKind() {
            return kind;
        }
    }
}
