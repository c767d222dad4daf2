package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * A study-tool book's chapters in groups. is_login 1: the chapter needs login (and, logged in, the
 * book bought); first_pid is its first page.
 */
public class UtilsListBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DataList> list;

        public List<DataList> getList() {
            return list;
        }
    }

    public static class DataList {
        private String name;
        private List<Classes> classes;

        public String getName() {
            return name;
        }

        public List<Classes> getClasses() {
            return classes;
        }
    }

    public static class Classes {
        private String name;
        /**
         * 1 means the chapter needs login and, once logged in, a bought book.
         */
        private int is_login;
        /**
         * The page opened when this chapter is picked.
         */
        private String first_pid;

        public String getName() {
            return name;
        }

        public int getIs_login() {
            return is_login;
        }

        public String getFirst_pid() {
            return first_pid;
        }
    }
}
