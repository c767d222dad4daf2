/*
 * Holds a single-level response: an envelope extending GsonResultok. Its data payload carries
 * strings, int flags and counters, a String score and an int v. Unlike the sibling beans, it has
 * no sub-question list. It is a plain mutable holder with no logic.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class Evaluation_4_New_MainBean extends GsonResultok {

    /**
     * Null until set, so callers must check getData() before reading any field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int id;
        private String demand;
        private String demand_audio;
        private String origin_text;
        private String origin_text_audio;
        private int is_free;
        private int is_buy;
        private int free_count;
        private int total_free_count;
        private int user_free;
        /**
         * is_listen is a plain int, so any value, including ones outside 0 and 1, is kept as set.
         */
        private int is_listen;
        /**
         * The score sits at exercise level as a String. No numeric parsing or range check happens
         * in this class.
         */
        private String score;
        /**
         * v is kept and returned as given and is never read inside this class.
         */
        private int v;

        public String getDemand() {
            return demand;
        }

        public String getDemand_audio() {
            return demand_audio;
        }

        public int getFree_count() {
            return free_count;
        }

        public int getId() {
            return id;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public int getIs_free() {
            return is_free;
        }

        public int getIs_listen() {
            return is_listen;
        }

        public String getOrigin_text() {
            return origin_text;
        }

        public String getOrigin_text_audio() {
            return origin_text_audio;
        }

        public String getScore() {
            return score;
        }

        public int getTotal_free_count() {
            return total_free_count;
        }

        public int getUser_free() {
            return user_free;
        }

        public int getV() {
            return v;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public void setDemand_audio(String demand_audio) {
            this.demand_audio = demand_audio;
        }

        public void setFree_count(int free_count) {
            this.free_count = free_count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setIs_listen(int is_listen) {
            this.is_listen = is_listen;
        }

        public void setOrigin_text(String origin_text) {
            this.origin_text = origin_text;
        }

        public void setOrigin_text_audio(String origin_text_audio) {
            this.origin_text_audio = origin_text_audio;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTotal_free_count(int total_free_count) {
            this.total_free_count = total_free_count;
        }

        public void setUser_free(int user_free) {
            this.user_free = user_free;
        }

        public void setV(int v) {
            this.v = v;
        }
    }
}
