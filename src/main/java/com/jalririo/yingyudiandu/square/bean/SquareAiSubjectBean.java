/*
 * Gson response holder: data nests kind and a list of per-provider ListBean settings, each made of
 * plain url, key, model and role_system strings.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** ASK_GET_AI_SUBJECT answer: which provider answers first (kind 1 Baidu, 2 Xunfei) and, per provider, its address, key, model and system prompt (entry 0 first choice, entry 1 fallback). */
public class SquareAiSubjectBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Kept as a String, so comparisons must use the text form, e.g. "1" rather than the number
         * 1.
         */
        private String kind;
        /**
         * Order carries meaning: index 0 is tried first and index 1 is the fallback, so a list
         * with one entry has no fallback to read.
         */
        private List<ListBean> list;

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String url;
            /**
             * Credential for the provider call; this holder only carries it and does nothing with
             * it.
             */
            private String key;
            private String model;
            /**
             * The snake-case name matches the JSON key, so Gson fills it without a rename
             * annotation; the getter and setter keep the same spelling.
             */
            private String role_system;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getRole_system() {
                return role_system;
            }

            public void setRole_system(String role_system) {
                this.role_system = role_system;
            }
        }
    }
}
