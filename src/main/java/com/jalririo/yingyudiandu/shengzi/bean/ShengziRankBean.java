/*
 * Holds a ranking result. Its data is one Data object describing the current user (avatar,
 * username, points, overall rank, on-list flag), plus a rankinfo list of Rankinfo rows for the
 * ranked entries. As in the other beans, the accessors only read and write fields.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ShengziRankBean  extends GsonResultok{

    /**
     * A single object here, unlike ShengziContentBean, where data is a list; it is null until set.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data{

        private String avatar;
        private String get_integral; // 当前积分
        /**
         * Stored as a String and no values are defined in this class, so compare it against the
         * exact strings the response carries.
         */
        private  String is_on; //当前是否上榜
        private String ossurl;
        private List<Rankinfo> rankinfo;
        /**
         * A String even though it holds a rank; parse it before any numeric use.
         */
        private String user_rank; //总体排名
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getGet_integral() {
            return get_integral;
        }

        public String getIs_on() {
            return is_on;
        }

        public String getOssurl() {
            return ossurl;
        }

        public List<Rankinfo> getRankinfo() {
            return rankinfo;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGet_integral(String get_integral) {
            this.get_integral = get_integral;
        }

        public void setIs_on(String is_on) {
            this.is_on = is_on;
        }

        public void setOssurl(String ossurl) {
            this.ossurl = ossurl;
        }

        public void setRankinfo(List<Rankinfo> rankinfo) {
            this.rankinfo = rankinfo;
        }

        public void setUser_rank(String user_rank) {
            this.user_rank = user_rank;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * One ranked row. Unlike in Data, the numeric fields here are primitives: create_time is a
     * long, and id, level, score and word_id are ints. An unset value therefore reads as 0 rather
     * than null and cannot be told apart from a real zero.
     */
    public static class Rankinfo{
        private String avatar;
        /**
         * A long here but a String in ShengziContentBean.Data, so the two create_time values need
         * different handling.
         */
        private long create_time;
        private int id;
        private int level;
        private String level_img;
        private String ossurl;
        private int score;
        /**
         * uid is a String while id is an int; they are separate fields and must not be swapped.
         */
        private String uid;
        private String username;
        private int word_id;

        public String getAvatar() {
            return avatar;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getLevel_img() {
            return level_img;
        }

        public String getOssurl() {
            return ossurl;
        }

        public int getScore() {
            return score;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public int getWord_id() {
            return word_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevel_img(String level_img) {
            this.level_img = level_img;
        }

        public void setOssurl(String ossurl) {
            this.ossurl = ossurl;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setWord_id(int word_id) {
            this.word_id = word_id;
        }
    }
}
