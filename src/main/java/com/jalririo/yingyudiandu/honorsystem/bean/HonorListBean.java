/*
 * Holds a response body with a list of honor entries, each carrying an id, a name, value strings,
 * flags and a sort value. HonorItemAdapter binds these entries and reads only drawableid from
 * them.
 */
package com.jalririo.yingyudiandu.honorsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class HonorListBean extends GsonResultok {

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
        /**
         * value_get and value_limit are strings, so callers parse them before any arithmetic.
         */
        private String value_get;
        private String value_limit;
        private int is_get;
        private int status;
        /**
         * Nothing here orders the list by sort; any ordering is up to the caller.
         */
        private int sort;

        /**
         * Must hold a drawable resource id before binding, since HonorItemAdapter passes it
         * straight to ContextCompat.getDrawable; setDrawableid fills it in.
         */
        private int drawableid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue_get() {
            return value_get;
        }

        public void setValue_get(String value_get) {
            this.value_get = value_get;
        }

        public String getValue_limit() {
            return value_limit;
        }

        public void setValue_limit(String value_limit) {
            this.value_limit = value_limit;
        }

        public int getIs_get() {
            return is_get;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getDrawableid() {
            return drawableid;
        }

        public void setDrawableid(int drawableid) {
            this.drawableid = drawableid;
        }
    }
}
