/*
 * Maps the bookshelf answer to a list of entries whose fields all stay strings, kind among them,
 * so checks on it must compare text, as in "1".equals(kind).
 */
package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.ArrayList;

/**
 * Bookshelf list (HOME_SHUJIALIST); kind "1" is a famous book, any other kind a textbook.
 */
public class ShujiaListBean extends GsonResultok {

    /**
     * Declared as ArrayList rather than List, so callers can edit it in place. Null when the
     * answer has no data array.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String kind;
        private String name;
        /**
         * grade, ceci, edition and subject stay strings like the rest, so any number among them
         * must be parsed by the caller.
         */
        private String grade;
        private String ceci;
        private String edition;
        private String subject;
        private String famous;

        public String getId() {
            return id;
        }

        public String getKind() {
            return kind;
        }

        public String getName() {
            return name;
        }

        public String getGrade() {
            return grade;
        }

        public String getCeci() {
            return ceci;
        }

        public String getEdition() {
            return edition;
        }

        public String getSubject() {
            return subject;
        }

        public String getFamous() {
            return famous;
        }
    }
}
