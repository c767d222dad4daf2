/*
 * Holds the parsed value-added service list response: a list of entries on top of the base result
 * type. Each entry carries display text, a cover URL, a service count and several integer ids,
 * through plain getters and setters with no checks. The grid adapter reads the title, img_name,
 * cover and servcount of each entry.
 */
package com.jalririo.yingyudiandu.pay.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 增值服务列表返回结构。
 * 列表单条：cover/title/diandu_img_id/img_name/servcount/service_id/service_type。
 */
public class BookValueAddServiceBean extends GsonResultok {

    /**
     * Stays null when the response carries no list, so callers must check it before using it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One service card. The string fields may be null, and the adapter replaces a null title with
     * an empty one.
     */
    public static class DataBean {
        private String cover;
        private int diandu_img_id;
        private String img_name;
        /**
         * Defaults to 0 when unset, and the adapter then shows no count suffix after the title.
         */
        private int servcount;
        private int service_id;
        private int service_type;
        private String title;

        public String getCover() {
            return cover;
        }

        public int getDiandu_img_id() {
            return diandu_img_id;
        }

        public String getImg_name() {
            return img_name;
        }

        public int getServcount() {
            return servcount;
        }

        public int getService_id() {
            return service_id;
        }

        public int getService_type() {
            return service_type;
        }

        public String getTitle() {
            return title;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDiandu_img_id(int diandu_img_id) {
            this.diandu_img_id = diandu_img_id;
        }

        public void setImg_name(String img_name) {
            this.img_name = img_name;
        }

        public void setServcount(int servcount) {
            this.servcount = servcount;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
