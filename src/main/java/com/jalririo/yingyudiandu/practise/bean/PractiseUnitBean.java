/*
 * Gson shape of the unit-list response: data wraps a list of units, each with a name and its
 * classes (id and name). Besides the parsed fields, each unit carries an expand flag that is set
 * locally to open or fold its classes.
 */
package com.jalririo.yingyudiandu.practise.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 练习单元列表 (PRACTISE_GET_UNIT_LIST): units, each with its classes.
 */
public class PractiseUnitBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ClassList> list;

        public List<ClassList> getList() {
            return list;
        }
    }

    public static class ClassList {
        private String name;//单元名称
        private List<Classes> classes;//课时
        /**
         * Not sent by the server, so Gson leaves it at false and every unit starts folded after
         * parsing.
         */
        private boolean expand;//是否展开（本地）

        public String getName() {
            return name;
        }

        public List<Classes> getClasses() {
            return classes;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    public static class Classes {
        /**
         * Holds the class id passed on as cid once a class is picked.
         */
        private String id;//课时ID (cid)
        private String name;//课时名称

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
