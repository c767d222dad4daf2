/*
 * Gson holder for a list of choices, each with an id, a display name and a type flag; setType lets
 * the chosen mark move between entries.
 */
package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Filter choices (grade, volume, subject or edition); type "1" marks the chosen one.
 */
public class SelectItemBean extends GsonResultok {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;
        /**
         * Stored as text, not a number: StudyToolPopAdapter tests it with "1".equals, so null or
         * any other value counts as unchosen.
         */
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

        public void setType(String type) {
            this.type = type;
        }
    }
}
