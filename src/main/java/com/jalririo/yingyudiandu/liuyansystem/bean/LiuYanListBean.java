/*
 * Holds a response whose data field is a list of entries that extend the user display fields with
 * per-entry state: a collect marker, send and read flags, and a session time. Each field is read
 * and written as-is through its accessor, with no conversion or checks. Callers get the list from
 * getData and then read each Data entry's fields.
 */
package com.jalririo.yingyudiandu.liuyansystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class LiuYanListBean extends GsonResultok{

    /**
     * Stays null until set, so an empty list and a null list are different cases for callers.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String address_name;
        private String avatar;
        private String grade_name;
        /**
         * Kept as a String, not a boolean or int, so callers compare its text value.
         */
        private String has_collect;
        /**
         * isSend and isread are ints rather than booleans, so their meaning depends on the integer
         * values the caller checks; when unset, both default to 0.
         */
        private int isSend;
        private int isread;
        /**
         * An int here, as in LiuYanBlackListBean.
         */
        private int level;
        private String level_img;
        private String name;
        private String originavatar;
        /**
         * Held as an unparsed String, and any date handling is left to the caller.
         */
        private String session_time;
        private String uid;

        public String getAddress_name() {
            return address_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getHas_collect() {
            return has_collect;
        }

        public int getIsSend() {
            return isSend;
        }

        public int getIsread() {
            return isread;
        }

        public int getLevel() {
            return level;
        }

        public String getLevel_img() {
            return level_img;
        }

        public String getName() {
            return name;
        }

        public String getOriginavatar() {
            return originavatar;
        }

        public String getSession_time() {
            return session_time;
        }

        public String getUid() {
            return uid;
        }

        public void setAddress_name(String address_name) {
            this.address_name = address_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public void setHas_collect(String has_collect) {
            this.has_collect = has_collect;
        }

        public void setIsSend(int isSend) {
            this.isSend = isSend;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevel_img(String level_img) {
            this.level_img = level_img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginavatar(String originavatar) {
            this.originavatar = originavatar;
        }

        public void setSession_time(String session_time) {
            this.session_time = session_time;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
