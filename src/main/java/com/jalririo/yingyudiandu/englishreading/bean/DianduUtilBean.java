/*
 * Holds a list of small page records (ids, page, picture, tag and two flag values) with plain
 * accessors and no logic of its own.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class DianduUtilBean extends GsonResultok {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String class_id;
        private String id;
        private int is_pingce;
        /**
         * Spelled isself in lowercase, unlike the isSelf field in AllPageDataBean; if filled by
         * name-matching JSON mapping, the two classes read different keys and are not
         * interchangeable.
         */
        private String isself;
        private String page;
        private String pic;
        /**
         * tag and is_pingce are ints defaulting to 0, so an unset value cannot be told apart from
         * an explicit 0.
         */
        private int tag;

        public String getClass_id() {
            return class_id;
        }

        public String getId() {
            return id;
        }

        public int getIs_pingce() {
            return is_pingce;
        }

        public String getIsself() {
            return isself;
        }

        public String getPage() {
            return page;
        }

        public String getPic() {
            return pic;
        }

        public int getTag() {
            return tag;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_pingce(int is_pingce) {
            this.is_pingce = is_pingce;
        }

        public void setIsself(String isself) {
            this.isself = isself;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
