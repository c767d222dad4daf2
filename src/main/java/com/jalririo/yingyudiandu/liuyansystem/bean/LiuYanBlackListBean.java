/*
 * Holds a response whose data field is a list of user entries. Each entry has display fields
 * (name, avatar, address, grade, level and level image) and a uid, and the outer class adds only
 * this list to what it inherits from GsonResultok. Accessors just read and write the fields with
 * no checks, so any value not filled in stays null, or 0 for level.
 */
package com.jalririo.yingyudiandu.liuyansystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class LiuYanBlackListBean extends GsonResultok{

    /**
     * Null until setData is called or the field is filled in, so callers should check it before
     * iterating.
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
         * Level is an int here, while LiuYanFriendBean stores the same-named field as a String.
         */
        private int level;
        private String level_img;
        private String name;
        private String originavatar;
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

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
