/*
 * Holds a result object whose Data carries a top title and a list of units; each UnitList has an
 * id, a name and a list of Classes, and each Classes entry has an id, a name and two int flags.
 * Callers walk from Data to UnitList to Classes. Every member is a plain getter or setter with no
 * checks, so any field that was never set reads as null for objects and lists, or 0 for ints.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Adds one Data field on top of whatever GsonResultok declares.
 */
public class DectationUnitBean extends GsonResultok {

    private Data data;


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String top_title;
        /**
         * getList returns this as stored, so it is null rather than empty when never set.
         */
        private List<UnitList> list;

        public String getTop_title() {
            return top_title;
        }

        public List<UnitList> getList() {
            return list;
        }



        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public void setList(List<UnitList> list) {
            this.list = list;
        }
    }

    public static class UnitList {

        private int id;
        private String name;
        private List<Classes> classes;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Classes> getClasses() {
            return classes;
        }



        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setClasses(List<Classes> classes) {
            this.classes = classes;
        }
    }

    public static class Classes {

        private int id;
        private String name;
        /**
         * An int flag here, while DectationWordBean keeps its is_login as a String.
         */
        private int is_login;
        private int tag;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIs_login() {
            return is_login;
        }

        public int getTag() {
            return tag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
