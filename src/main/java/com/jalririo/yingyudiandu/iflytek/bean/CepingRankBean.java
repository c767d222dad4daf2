/*
 * Maps the rank answer into one data object that holds the user's own standing and a nested list
 * of ranked entries. Every score, rank, level and flag is a string, so callers parse or compare
 * text. Unlike the home beans, each level has setters, so the data can also be built or changed in
 * code.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** Rank answer: the user's own entry and the rank list of one sentence. */
public class CepingRankBean extends GsonResultok {
    /**
     * Null when the answer has no data object. setData lets a screen put a built one in its place.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A string flag kept as sent. Compare it as text; a missing key leaves it null.
         */
        private String is_on;
        /**
         * The user's score as text. Integer.parseInt on it throws on null or non-digits, so guard
         * before parsing.
         */
        private String score;
        private String get_integral;
        private String audio_url;
        /**
         * Kept apart from rankinfo; nothing here checks that the two agree.
         */
        private String user_rank;
        private String username;
        private String avatar;
        /**
         * Entries in the order the answer lists them, with no sorting here; null when the key is
         * absent.
         */
        private List<RankinfoBean> rankinfo;

        public String getIs_on() {
            return is_on;
        }

        public void setIs_on(String is_on) {
            this.is_on = is_on;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGet_integral() {
            return get_integral;
        }

        public void setGet_integral(String get_integral) {
            this.get_integral = get_integral;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public void setUser_rank(String user_rank) {
            this.user_rank = user_rank;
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

        public List<RankinfoBean> getRankinfo() {
            return rankinfo;
        }

        public void setRankinfo(List<RankinfoBean> rankinfo) {
            this.rankinfo = rankinfo;
        }

        /**
         * One ranked entry. Its username, avatar, score and audio_url carry the same names as the
         * user's own block, so a row can be filled from either in the same way.
         */
        public static class RankinfoBean {
            private String uid;
            private String username;
            private String avatar;
            private String score;
            /**
             * A level string kept beside score; nothing here derives one from the other.
             */
            private String level;
            /**
             * The entry's recording link, which can be handed to MediaManager.playSound. A null or
             * bad link only logs an error there, and nothing plays.
             */
            private String audio_url;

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

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public void setAudio_url(String audio_url) {
                this.audio_url = audio_url;
            }
        }
    }
}
