/*
 * Holds a list of entries that pair an int ceci and an int grade id with their display names, plus
 * its own code and msg fields.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import java.util.List;

/**
 * Unlike the sibling beans, this class does not extend GsonResultok and declares code and msg
 * itself, so code written against GsonResultok cannot take it.
 */
public class HomeCeciBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * ceci and gid are ints defaulting to 0, while the three name fields stay null until set,
         * so only the names show whether a value was supplied.
         */
        private int ceci;
        private String ceci_name;
        private int gid;
        private String grade_name;
        private String name;

        public int getCeci() {
            return ceci;
        }

        public void setCeci(int ceci) {
            this.ceci = ceci;
        }

        public String getCeci_name() {
            return ceci_name;
        }

        public void setCeci_name(String ceci_name) {
            this.ceci_name = ceci_name;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
