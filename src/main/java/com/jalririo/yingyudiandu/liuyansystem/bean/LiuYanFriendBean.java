/*
 * Holds a response whose data field is a single user entry rather than a list. The entry carries
 * the same display fields as the other entries in this package plus a list of honor entries. The
 * honor list reuses HonorListBean.Data, so any change to that nested class changes what this entry
 * carries. All accessors are plain reads and writes without validation.
 */
package com.jalririo.yingyudiandu.liuyansystem.bean;

import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class LiuYanFriendBean extends GsonResultok{
    /**
     * A single object, not a list, so a missing entry leaves this null rather than empty.
     */
    private Data data;

    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }
    public static class Data {

        private String address_name;
        private String avatar;
        private String grade_name;
        /**
         * Shares the element type of HonorListBean, so both beans read the same entry shape; it
         * stays null unless set.
         */
        private List<HonorListBean.Data> honorlist;
        /**
         * Stored as a String, unlike the int level in the list beans, so numeric comparisons need
         * parsing first.
         */
        private String level;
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

        public List<HonorListBean.Data> getHonorlist() {
            return honorlist;
        }

        public String getLevel() {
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

        public void setHonorlist(List<HonorListBean.Data> honorlist) {
            this.honorlist = honorlist;
        }

        public void setLevel(String level) {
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
