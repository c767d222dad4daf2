/*
 * Maps the score answer to one data object of two ints and a string flag. Because the scores are
 * ints, a missing key reads as 0, not null.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** JuFenShu answer: the user's best score for a sentence and the lowest score on its rank. */
public class CepingUser extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int score;
        /**
         * Compared with score as plain ints: a best score of 85 against a lowest rank score of 80
         * reaches the rank, 75 does not.
         */
        private int score_ranklast;
        /**
         * A string flag; compare it as text, since a missing key gives null.
         */
        private String is_jiuyin;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getScore_ranklast() {
            return score_ranklast;
        }

        public void setScore_ranklast(int score_ranklast) {
            this.score_ranklast = score_ranklast;
        }

        public String getIs_jiuyin() {
            return is_jiuyin;
        }

        public void setIs_jiuyin(String is_jiuyin) {
            this.is_jiuyin = is_jiuyin;
        }
    }
}
