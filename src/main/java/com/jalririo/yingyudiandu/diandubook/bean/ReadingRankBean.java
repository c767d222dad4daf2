/*
 * Holds a reading-ranking response as plain fields that Gson fills from JSON by matching field
 * names, except for one renamed field. The top level carries a status code, a message and a Data
 * object. Data carries figures such as name, avatar, level, score and rank, next to a list of
 * Rankinfo entries. Every member is a bare getter or setter with no checks, so a value missing
 * from the JSON stays null for objects and 0 for ints.
 */
package com.jalririo.yingyudiandu.diandubook.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReadingRankBean {


    /**
     * Status code of the response; nothing here checks it, so callers decide which values mean
     * success before they read data.
     */
    private int code;
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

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

    public static class Data {

        private String avatar;
        private int get_integral;
        private int is_on;
        private int level;
        private String level_img;
        private String name;
        private int score;
        /**
         * Stored as text rather than as an int, so callers show or compare it as a string.
         */
        private String user_rank;
        /**
         * Null when the JSON has no rankinfo key; when it is present, Gson builds the list in the
         * order of the JSON array.
         */
        private List<Rankinfo> rankinfo;

        public String getAvatar() {
            return avatar;
        }

        public int getGet_integral() {
            return get_integral;
        }

        public int getIs_on() {
            return is_on;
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

        public int getScore() {
            return score;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public List<Rankinfo> getRankinfo() {
            return rankinfo;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGet_integral(int get_integral) {
            this.get_integral = get_integral;
        }

        public void setIs_on(int is_on) {
            this.is_on = is_on;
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

        public void setScore(int score) {
            this.score = score;
        }

        public void setUser_rank(String user_rank) {
            this.user_rank = user_rank;
        }

        public void setRankinfo(List<Rankinfo> rankinfo) {
            this.rankinfo = rankinfo;
        }
    }

    /**
     * One element of the rankinfo array, filled by Gson in the same way as Data.
     */
    public static class Rankinfo {

        private String avatar;
        private int level;
        private String level_img;
        private String name;
        private String pic;
        private String pic_main_id;
        /**
         * A String here while Data.score is an int, so comparing a list entry with the top-level
         * score needs parsing first.
         */
        private String score;
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Gson reads the JSON key show_pic into this field, so getImage and setImage work on
         * show_pic and not on a key named image; declaring the field after its accessors changes
         * nothing for Java or Gson.
         */
        @SerializedName("show_pic")
        private String image;

        public String getAvatar() {
            return avatar;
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

        public String getPic() {
            return pic;
        }

        public String getPic_main_id() {
            return pic_main_id;
        }

        public String getScore() {
            return score;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPic_main_id(String pic_main_id) {
            this.pic_main_id = pic_main_id;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
