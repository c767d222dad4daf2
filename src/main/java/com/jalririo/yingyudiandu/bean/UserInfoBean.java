/*
 * Carries a user profile reply made of the fields inherited from GsonResultok plus one nested
 * DataBean of 33 String fields, each with a plain getter and setter. No method derives, validates
 * or converts anything, so every typed reading of numbers, flags or times is left to the callers,
 * and every absent value surfaces as null. The bean is mutable and shares references: getData
 * returns the held object, and setters store what they are given.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class UserInfoBean extends GsonResultok {

    /**
     * Null until setData is called, so readers must guard before calling any DataBean getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no outer UserInfoBean and has only the implicit no-argument
     * constructor. All fields begin as null, and toString is not overridden, so printing one shows
     * only the default class name and hash.
     */
    public static class DataBean {

        /**
         * Every field is a String, including ones whose names read as ids, counts or levels, such
         * as address_id, integral and level. Comparing them as numbers needs parsing; compared as
         * text, "10" sorts before "9".
         */
        private String address;
        private String address_id;
        private String age;
        private String avatar;
        /**
         * Times such as create_time, last_time and login_time are kept as raw text. No format is
         * fixed here, so any parsing rule belongs to the caller.
         */
        private String create_time;
        /**
         * grade_id and gradename are set independently, and nothing here keeps the two consistent
         * with each other.
         */
        private String grade_id;
        private String gradename;
        private String integral;
        private String invite_code;
        /**
         * Fields whose names read as yes/no, such as is_vip, isvip_ad and isvip_old, are Strings
         * too. A check must compare against a specific text value and treat null separately,
         * because calling equals on a null field throws NullPointerException.
         */
        private String is_vip;
        private String istasklistread;
        private String isvip_ad;
        private String isvip_old;
        private String key;
        private String last_time;
        private String level;
        /**
         * level_img and share_img, like avatar and originavatar, are plain text, and nothing here
         * checks their value before a caller uses it.
         */
        private String level_img;
        private String login_time;
        private String name;
        private String originavatar;
        private String perfectinfo;
        private String qq;
        private String reg_integral;
        private String regchannel;
        private String regsource;
        private String school;
        private String setpwd;
        private String sex;
        private String share_img;
        private String token_id;
        private String uid;
        private String username;
        private String wechat;

        public String getAddress() {
            return address;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getGradename() {
            return gradename;
        }

        public String getIntegral() {
            return integral;
        }

        /**
         * Getters return the stored reference unchanged and never substitute a default.
         */
        public String getInvite_code() {
            return invite_code;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getIstasklistread() {
            return istasklistread;
        }

        public String getIsvip_ad() {
            return isvip_ad;
        }

        public String getIsvip_old() {
            return isvip_old;
        }

        public String getKey() {
            return key;
        }

        public String getLast_time() {
            return last_time;
        }

        public String getLevel() {
            return level;
        }

        public String getLevel_img() {
            return level_img;
        }

        public String getLogin_time() {
            return login_time;
        }

        public String getName() {
            return name;
        }

        public String getOriginavatar() {
            return originavatar;
        }

        public String getPerfectinfo() {
            return perfectinfo;
        }

        public String getQq() {
            return qq;
        }

        public String getReg_integral() {
            return reg_integral;
        }

        public String getRegchannel() {
            return regchannel;
        }

        public String getRegsource() {
            return regsource;
        }

        public String getSchool() {
            return school;
        }

        public String getSetpwd() {
            return setpwd;
        }

        public String getSex() {
            return sex;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getToken_id() {
            return token_id;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getWechat() {
            return wechat;
        }

        /**
         * Setters overwrite the field with the argument as given. There is no trimming, so " " and
         * "" are stored as values distinct from null and from each other.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public void setIstasklistread(String istasklistread) {
            this.istasklistread = istasklistread;
        }

        public void setIsvip_ad(String isvip_ad) {
            this.isvip_ad = isvip_ad;
        }

        public void setIsvip_old(String isvip_old) {
            this.isvip_old = isvip_old;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevel_img(String level_img) {
            this.level_img = level_img;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginavatar(String originavatar) {
            this.originavatar = originavatar;
        }

        public void setPerfectinfo(String perfectinfo) {
            this.perfectinfo = perfectinfo;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setReg_integral(String reg_integral) {
            this.reg_integral = reg_integral;
        }

        public void setRegchannel(String regchannel) {
            this.regchannel = regchannel;
        }

        public void setRegsource(String regsource) {
            this.regsource = regsource;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSetpwd(String setpwd) {
            this.setpwd = setpwd;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }
}
