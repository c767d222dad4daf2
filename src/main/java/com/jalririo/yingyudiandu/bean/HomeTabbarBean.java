/*
 * Holds one reply made of an int status code, a message and a nested Data block of named string
 * settings, with plain getters and setters and no logic of its own. Unlike the other beans beside
 * it, it does not extend GsonResultok, so it declares code and msg itself. Values go in through
 * the setters, and callers then walk getData() into the nested values. No call order is enforced
 * and nothing is checked on the way in.
 */
package com.jalririo.yingyudiandu.bean;

public class HomeTabbarBean {

    /**
     * An int, so an instance whose code was never set reads 0, which callers cannot tell apart
     * from a reply that really carried 0.
     */
    private int code;
    /**
     * Stays null until setData is called, so code that chains getData().getX() must check for null
     * first.
     */
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored Data object itself, not a copy, so changes made through it show up in
     * this bean.
     */
    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it holds no reference to an outer HomeTabbarBean and can be built on its
     * own through its implicit no-argument constructor; all 18 fields are Strings and start as
     * null.
     */
    public static class Data {

        /**
         * Every field here is a String even where the name reads as a count or a time, such as
         * this one and spokentest_time. A caller must parse the text itself and handle null or
         * non-numeric content; for example, "" passed to Integer.parseInt throws
         * NumberFormatException.
         */
        private String app_clicksubmit_num;
        private String app_clicksubmit_time;
        private String app_me_chatmsg;
        private String app_me_status;
        private String app_tab_course;
        private String app_tab_diandu;
        private String app_tab_shop;
        private String app_tab_tools;
        private String course;
        private String dest_app_download;
        private String dest_app_jump_android;
        private String dest_app_jump_android_path;
        private String dest_app_name;
        private String dest_app_show;
        private String open_app_show;
        private String share;
        private String shop;
        private String spokentest_time;

        /**
         * Getters return the field unchanged and none supplies a default, so an absent value comes
         * back as null.
         */
        public String getApp_clicksubmit_num() {
            return app_clicksubmit_num;
        }

        public String getApp_clicksubmit_time() {
            return app_clicksubmit_time;
        }

        public String getApp_me_chatmsg() {
            return app_me_chatmsg;
        }

        public String getApp_me_status() {
            return app_me_status;
        }

        public String getApp_tab_course() {
            return app_tab_course;
        }

        public String getApp_tab_diandu() {
            return app_tab_diandu;
        }

        public String getApp_tab_shop() {
            return app_tab_shop;
        }

        public String getApp_tab_tools() {
            return app_tab_tools;
        }

        public String getCourse() {
            return course;
        }

        public String getDest_app_download() {
            return dest_app_download;
        }

        public String getDest_app_jump_android() {
            return dest_app_jump_android;
        }

        public String getDest_app_jump_android_path() {
            return dest_app_jump_android_path;
        }

        public String getDest_app_name() {
            return dest_app_name;
        }

        public String getDest_app_show() {
            return dest_app_show;
        }

        public String getOpen_app_show() {
            return open_app_show;
        }

        public String getShare() {
            return share;
        }

        public String getShop() {
            return shop;
        }

        public String getSpokentest_time() {
            return spokentest_time;
        }

        /**
         * Setters store the argument as given with no trimming or checks, and passing null clears
         * the value.
         */
        public void setApp_clicksubmit_num(String app_clicksubmit_num) {
            this.app_clicksubmit_num = app_clicksubmit_num;
        }

        public void setApp_clicksubmit_time(String app_clicksubmit_time) {
            this.app_clicksubmit_time = app_clicksubmit_time;
        }

        public void setApp_me_chatmsg(String app_me_chatmsg) {
            this.app_me_chatmsg = app_me_chatmsg;
        }

        public void setApp_me_status(String app_me_status) {
            this.app_me_status = app_me_status;
        }

        public void setApp_tab_course(String app_tab_course) {
            this.app_tab_course = app_tab_course;
        }

        public void setApp_tab_diandu(String app_tab_diandu) {
            this.app_tab_diandu = app_tab_diandu;
        }

        public void setApp_tab_shop(String app_tab_shop) {
            this.app_tab_shop = app_tab_shop;
        }

        public void setApp_tab_tools(String app_tab_tools) {
            this.app_tab_tools = app_tab_tools;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public void setDest_app_download(String dest_app_download) {
            this.dest_app_download = dest_app_download;
        }

        public void setDest_app_jump_android(String dest_app_jump_android) {
            this.dest_app_jump_android = dest_app_jump_android;
        }

        public void setDest_app_jump_android_path(String dest_app_jump_android_path) {
            this.dest_app_jump_android_path = dest_app_jump_android_path;
        }

        public void setDest_app_name(String dest_app_name) {
            this.dest_app_name = dest_app_name;
        }

        public void setDest_app_show(String dest_app_show) {
            this.dest_app_show = dest_app_show;
        }

        public void setOpen_app_show(String open_app_show) {
            this.open_app_show = open_app_show;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        public void setSpokentest_time(String spokentest_time) {
            this.spokentest_time = spokentest_time;
        }
    }
}
