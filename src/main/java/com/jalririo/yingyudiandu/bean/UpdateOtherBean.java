/*
 * Extends GsonResultok with one nested DataBean whose eight fields are read and written through
 * plain accessors. No method computes or checks anything, so any meaning given to the values lives
 * in the callers.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class UpdateOtherBean extends GsonResultok {

    /**
     * Null until setData runs, and getData hands back this same object, so edits made through it
     * change the bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String appdownload;
        private String appdownloadurl;
        private String appname;
        private String desc1;
        private String desc2;
        /**
         * An int, so a missing id reads 0 and cannot be told apart from an explicit 0; the other
         * seven fields are Strings and read null instead.
         */
        private int id;
        private String pkname;
        private String rannum;

        public String getAppdownload() {
            return appdownload;
        }

        public String getAppdownloadurl() {
            return appdownloadurl;
        }

        public String getAppname() {
            return appname;
        }

        public String getDesc1() {
            return desc1;
        }

        public String getDesc2() {
            return desc2;
        }

        public int getId() {
            return id;
        }

        public String getPkname() {
            return pkname;
        }

        public String getRannum() {
            return rannum;
        }

        /**
         * Each setter stores its argument as given, with no format or emptiness check.
         */
        public void setAppdownload(String appdownload) {
            this.appdownload = appdownload;
        }

        public void setAppdownloadurl(String appdownloadurl) {
            this.appdownloadurl = appdownloadurl;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public void setDesc1(String desc1) {
            this.desc1 = desc1;
        }

        public void setDesc2(String desc2) {
            this.desc2 = desc2;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPkname(String pkname) {
            this.pkname = pkname;
        }

        public void setRannum(String rannum) {
            this.rannum = rannum;
        }
    }
}
