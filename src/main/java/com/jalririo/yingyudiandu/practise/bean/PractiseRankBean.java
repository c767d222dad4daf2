/*
 * Gson shape of the rank-list response. Data holds the current user's own entry (name, avatar,
 * level, rank, accuracy, time taken and points state) together with a list of Rankinfo rows for
 * the ranked users; both types carry the same level, score and times fields.
 */
package com.jalririo.yingyudiandu.practise.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 练习排行榜 (PRACTISE_GET_RANK_LIST): my own result and the page of ranked users.
 */
public class PractiseRankBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String avatar;
        private int level;
        /**
         * Held as a string, unlike the numeric level and score fields next to it.
         */
        private String user_rank;//我的名次
        private int get_integral;//可领积分
        /**
         * Per its note, the value 1 marks the points in get_integral as claimable.
         */
        private int is_on;//积分可领 1
        private int score;//正确率
        /**
         * A long count of seconds; Rankinfo.times uses the same type and unit name.
         */
        private long times;//用时（秒）
        private List<Rankinfo> rankinfo;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public int getGet_integral() {
            return get_integral;
        }

        public int getIs_on() {
            return is_on;
        }

        public int getScore() {
            return score;
        }

        public long getTimes() {
            return times;
        }

        public List<Rankinfo> getRankinfo() {
            return rankinfo;
        }
    }

    /**
     * One row of the ranking: a user's uid plus the same name, avatar, level, score and times
     * fields as the user's own entry in Data.
     */
    public static class Rankinfo {
        private String uid;
        private String name;
        private String avatar;
        private int level;
        private int score;
        private long times;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public int getScore() {
            return score;
        }

        public long getTimes() {
            return times;
        }
    }
}
