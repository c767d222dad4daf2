/*
 * Maps the study-tools answer into one data object that wraps the list of tool cards, every field
 * a string. Callers reach the cards through getData().getList(), and either step can be null.
 */
package com.jalririo.yingyudiandu.gongju;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Study tools (HOME_STUDY_UTIL): the tool cards; category picks the screen a card opens.
 */
public class GongjuBean extends GsonResultok {

    /**
     * Null when the answer has no data object, so check it before calling getList.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ToolData> list;

        public List<ToolData> getList() {
            return list;
        }
    }

    public static class ToolData {
        private String id;
        private String name;
        private String info;
        private String img;
        private String category;
        private String url;
        /**
         * Kept as the string the answer sends. Nothing here turns it into a boolean, so compare it
         * as text.
         */
        private String is_special;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }

        public String getImg() {
            return img;
        }

        public String getCategory() {
            return category;
        }

        public String getUrl() {
            return url;
        }

        public String getIs_special() {
            return is_special;
        }
    }
}
