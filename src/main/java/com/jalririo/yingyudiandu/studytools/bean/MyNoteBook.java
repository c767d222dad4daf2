/*
 * Gson holder for the shelf list. Setters on the list and on each Data let a screen build or edit
 * entries, such as the trailing add tile, and switch the per-entry flags.
 */
package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * The books on a study-tool shelf. is_showdel and is_login are kept by the screen; the last entry
 * is the "add" tile (name only, no cover).
 */
public class MyNoteBook extends GsonResultok {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private int id;
        private String name;
        private String famous;
        private String first_pid;
        /**
         * Both flags are primitive booleans that start as false. is_showdel has a getter, but
         * is_login has only a setter, so it can be stored but not read back through this class.
         */
        private boolean is_showdel;
        private boolean is_login;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFamous() {
            return famous;
        }

        public String getFirst_pid() {
            return first_pid;
        }

        public boolean isIs_showdel() {
            return is_showdel;
        }

        /**
         * Every field has a setter, so a Data can be built by hand, e.g. the add tile with only
         * its name set.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public void setFirst_pid(String first_pid) {
            this.first_pid = first_pid;
        }

        public void setIs_showdel(boolean is_showdel) {
            this.is_showdel = is_showdel;
        }

        public void setIs_login(boolean is_login) {
            this.is_login = is_login;
        }
    }
}
