/*
 * Holds one exercise response: an envelope extending GsonResultok. Its data payload carries
 * several strings, int flags and counters, and a list of sub-questions, and each sub-question
 * holds its own list of options. Every nested type is a plain mutable holder with private fields
 * and paired getters and setters, and nothing is validated or derived. Unset ints stay 0 and unset
 * strings and lists stay null. Callers walk from data to small_problem to option.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class Evaluation_1_New_MainBean extends GsonResultok {

    /**
     * Null until set, so reading any payload field needs a null check on getData() first.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Top-level payload. Its int flags and counters have no range checks, so any int set is kept
     * exactly as given.
     */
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
        private List<Small_problem> small_problem;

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

        public String getOrigin_text() {
            return origin_text;
        }

        public String getOrigin_text_audio() {
            return origin_text_audio;
        }

        /**
         * Returns the held list itself, not a copy, so adding or removing through it changes this
         * bean.
         */
        public List<Small_problem> getSmall_problem() {
            return small_problem;
        }

        public int getTotal_free_count() {
            return total_free_count;
        }

        public int getUser_free() {
            return user_free;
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

        public void setOrigin_text(String origin_text) {
            this.origin_text = origin_text;
        }

        public void setOrigin_text_audio(String origin_text_audio) {
            this.origin_text_audio = origin_text_audio;
        }

        public void setSmall_problem(List<Small_problem> small_problem) {
            this.small_problem = small_problem;
        }

        public void setTotal_free_count(int total_free_count) {
            this.total_free_count = total_free_count;
        }

        public void setUser_free(int user_free) {
            this.user_free = user_free;
        }

    }

    /**
     * One sub-question with text, an optional image and its declared size, an int spid, and two
     * scores. finalScore is a float and score is a String, and this class never converts between
     * them or keeps them in step.
     */
    public static class Small_problem {

        private String content;
        private List<Option> option;
        private String img;
        private int spid;
        private float finalScore;
        private String score;
        /**
         * Width and height are plain ints; nothing here ties them to the image or keeps them
         * positive.
         */
        private int width;
        private int height;

        public String getContent() {
            return content;
        }

        public float getFinalScore() {
            return finalScore;
        }

        public int getHeight() {
            return height;
        }

        public String getImg() {
            return img;
        }

        /**
         * Returns the held list directly, so edits made through it change this sub-question.
         */
        public List<Option> getOption() {
            return option;
        }

        public String getScore() {
            return score;
        }

        public int getSpid() {
            return spid;
        }

        public int getWidth() {
            return width;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFinalScore(float finalScore) {
            this.finalScore = finalScore;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setOption(List<Option> option) {
            this.option = option;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSpid(int spid) {
            this.spid = spid;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * One choice of a sub-question. right is an int rather than a boolean, so any int value is
     * accepted. This is a distinct type from the Option nested in Evaluation_3_New_MainBean, even
     * though their fields match, so instances of one cannot be passed where the other is expected.
     */
    public static class  Option{

        private String content;
        private String xuanze;
        private String img;
        private int width;
        private int height;
        private int id;
        private int right;

        public String getContent() {
            return content;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getRight() {
            return right;
        }

        public int getWidth() {
            return width;
        }

        public String getXuanze() {
            return xuanze;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setXuanze(String xuanze) {
            this.xuanze = xuanze;
        }
    }
}
