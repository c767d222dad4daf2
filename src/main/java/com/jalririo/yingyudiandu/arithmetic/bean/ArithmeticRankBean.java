/*
 * Holds a parsed ranking response. `Data` combines the requesting user's own summary (score,
 * times, rank, level and avatar) with the ranked `Rankinfo` entries. `ArithmeticRankAdapter` binds
 * those entries one per row. Each of the two nested classes exposes its fields through plain
 * getters and setters, and neither contains any logic.
 */
package com.jalririo.yingyudiandu.arithmetic.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 排行榜实体类
 */

public class ArithmeticRankBean extends GsonResultok {


    /**
     * Null when the response has no "data" object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Summary for the requesting user, alongside the full ranked list.
     */
    public static class Data {

        private int is_on;
        private int get_integral;
        /**
         * A string, unlike the other numeric summary fields, so it is shown as received.
         */
        private String user_rank;
        private int score;
        private int times;
        /**
         * Count of ranked players as an integer.
         */
        private int all_players;
        /**
         * Ordered list of entries; `ArithmeticRankAdapter` numbers rows by index, so the first
         * element is shown as rank 1.
         */
        private List<Rankinfo> rankinfo;
        private int level;
        private String level_img;
        private String name;
        private String avatar;


        public int getAll_players() {
            return all_players;
        }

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

        public List<Rankinfo> getRankinfo() {
            return rankinfo;
        }

        public int getScore() {
            return score;
        }

        public int getTimes() {
            return times;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public void setAll_players(int all_players) {
            this.all_players = all_players;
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

        public void setRankinfo(List<Rankinfo> rankinfo) {
            this.rankinfo = rankinfo;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setUser_rank(String user_rank) {
            this.user_rank = user_rank;
        }
    }

    /**
     * One ranked player, as bound row by row by `ArithmeticRankAdapter`.
     */
    public static class Rankinfo {

        private String name;
        /**
         * The adapter appends "%" when showing this value, so 85 is shown as "85%".
         */
        private int score;
        /**
         * A time in seconds, which the adapter formats with `TimerUtil.convertSecToTimeString`.
         */
        private int times;
        private String avatar;
        /**
         * Passed as the "other_uid" extra when the avatar area is tapped.
         */
        private String uid;
        /**
         * Passed with `avatar` to `GlideTry.loadHeader` to draw the level badge.
         */
        private int level;
        private String level_img;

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

        public int getScore() {
            return score;
        }

        public int getTimes() {
            return times;
        }

        public String getUid() {
            return uid;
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

        public void setScore(int score) {
            this.score = score;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
