/*
 * Holds a response whose data field is a list of app entries, each with an app value, an app name
 * and an integer app_uid. The accessors only read and write fields, so an unset app_uid reads as 0
 * and unset strings read as null.
 */
package com.jalririo.yingyudiandu.login.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class OpenAppBean extends GsonResultok{

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String app;
        private String app_name;
        private int app_uid;

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public int getApp_uid() {
            return app_uid;
        }

        public void setApp_uid(int app_uid) {
            this.app_uid = app_uid;
        }
    }
}
