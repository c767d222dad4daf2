package com.jalririo.yingyudiandu.wordsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class WordUnitBean extends GsonResultok {

    /**
     * Null until set; getData().getList() on a response without this object throws a
     * NullPointerException.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * May be null or empty; order is whatever the source supplied, with no sorting or
         * de-duplication.
         */
        private List<UnitList> list;
        private String top_title;

        public List<UnitList> getList() {
            return list;
        }

        public String getTop_title() {
            return top_title;
        }

        public void setList(List<UnitList> list) {
            this.list = list;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }
    }

    public static class UnitList {
        private List<Classes> classes;
        private int id;
        private String name;

        public List<Classes> getClasses() {
            return classes;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setClasses(List<Classes> classes) {
            this.classes = classes;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Classes {
        private int id;
        /**
         * Stored as an int rather than a boolean, so any integer passes through unchanged, and it
         * reads 0 when absent.
         */
        private int is_login;
        private String name;
        /**
         * Plain int with no range check; 0 when absent.
         */
        private int tag;

        public int getId() {
            return id;
        }

        public int getIs_login() {
            return is_login;
        }

        public String getName() {
            return name;
        }

        public int getTag() {
            return tag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
