package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Characters found by a search: the character, its pinyin, the unit title and classid (empty when
 * the character has no card yet).
 */
public class SearchListBean extends GsonResultok {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String word;
        private String pinyin;
        private String title;
        /**
         * Empty when the character has no card yet, so check it before opening one.
         */
        private String classid;

        public String getId() {
            return id;
        }

        public String getWord() {
            return word;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getTitle() {
            return title;
        }

        public String getClassid() {
            return classid;
        }
    }
}
