/*
 * Holds a ranking response that Gson fills. Data describes the current user's own result: rank,
 * score, points, name, avatar, and audio. It also carries the ranking list as Rankinfo entries.
 * Rankinfo is nested directly in ReciteRankDayBean, not in Data, so it is referenced as
 * ReciteRankDayBean.Rankinfo.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ReciteRankDayBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The rank, score, and points values are Strings, so they must be parsed before any
         * arithmetic or numeric sort; as text, "10" sorts before "9".
         */
        private String user_rank;
        /**
         * This flag is a String, so it has to be compared with equals, not ==.
         */
        private String is_on;
        private String get_integral;
        private String score;
        private String username;
        private String avatar;
        /**
         * The user's own audio link, kept apart from the audio_url on each Rankinfo entry.
         */
        private String audio_url;
        /**
         * Stays null when the response has no rankinfo key, so check it before binding a list to
         * it.
         */
        private List<Rankinfo> rankinfo;

        public String getUser_rank() {
            return user_rank;
        }

        public void setUser_rank(String user_rank) {
            this.user_rank = user_rank;
        }

        public String getIs_on() {
            return is_on;
        }

        public void setIs_on(String is_on) {
            this.is_on = is_on;
        }

        public String getGet_integral() {
            return get_integral;
        }

        public void setGet_integral(String get_integral) {
            this.get_integral = get_integral;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public List<Rankinfo> getRankinfo() {
            return rankinfo;
        }

        public void setRankinfo(List<Rankinfo> rankinfo) {
            this.rankinfo = rankinfo;
        }

    }
    /**
     * One ranking entry; it is declared beside Data rather than inside it, even though Data's list
     * holds it.
     */
    public static class Rankinfo {
        private String id;
        private String level_img;
        /**
         * level is the only numeric field here, so it defaults to 0 when absent; level_img is a
         * separate String next to it.
         */
        private int level;
        private String uid;
        private String username;
        private String avatar;
        /**
         * As with Data's score, this is text and must be parsed before it is compared as a number.
         */
        private String score;
        private String class_id;
        /**
         * Kept as the raw String from the JSON and never parsed into a date here.
         */
        private String create_time;
        private String audio_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLevel_img() {
            return level_img;
        }

        public void setLevel_img(String level_img) {
            this.level_img = level_img;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }
    }
}
