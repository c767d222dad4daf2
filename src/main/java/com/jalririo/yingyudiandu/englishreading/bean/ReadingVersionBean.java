/*
 * Holds a list of DataBean records under a GsonResultok-derived wrapper; each record is a row of
 * text fields that the classes store and return unchanged through getters and setters, with no
 * parsing or checks.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ReadingVersionBean extends GsonResultok {

    /**
     * Null until it is set; the getter returns this same list, so edits made through it change the
     * bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike the classes in NotePicContentBean, this class does not implement Serializable, so
     * writing a DataBean with ObjectOutputStream throws NotSerializableException.
     */
    public static class DataBean {
        /**
         * Every field, including id, sort, status and create_time, is a String, so numeric or date
         * use needs parsing; sorting by sort as text puts "10" before "9".
         */
        private String id;
        private String name;
        private String famous;
        private String showurl;
        private String status;
        private String create_time;
        private String sort;
        private String gid;
        private String showtext;
        private String isshow;
        private String bar_code;
        private String discipline_id;

        public String getBar_code() {
            return bar_code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDiscipline_id() {
            return discipline_id;
        }

        public String getFamous() {
            return famous;
        }

        public String getGid() {
            return gid;
        }

        public String getId() {
            return id;
        }

        public String getIsshow() {
            return isshow;
        }

        public String getName() {
            return name;
        }

        public String getShowtext() {
            return showtext;
        }

        public String getShowurl() {
            return showurl;
        }

        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public void setBar_code(String bar_code) {
            this.bar_code = bar_code;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDiscipline_id(String discipline_id) {
            this.discipline_id = discipline_id;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsshow(String isshow) {
            this.isshow = isshow;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShowtext(String showtext) {
            this.showtext = showtext;
        }

        public void setShowurl(String showurl) {
            this.showurl = showurl;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        /**
         * Stores the value as given; nothing here limits status to particular values.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
