/*
 * Holds the response whose sub-questions Evaluation_3_new_mainAdapter lists: an envelope extending
 * GsonResultok. Its data payload carries strings, int flags and counters, an int v and a list of
 * sub-questions. The adapter reads each sub-question's content, img, width and height at bind
 * time. Each sub-question also carries audio, a keyword, two scores and a Result reference, each
 * held through its own getter and setter. All types are plain mutable holders with no checks.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class Evaluation_3_New_MainBean extends GsonResultok {

    /**
     * Null until set; getData() must be checked before any nested read.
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
         * v is stored and returned unchanged; nothing in this class reads it.
         */
        private int v;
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
         * Returns the held list itself, so changes through it alter this payload.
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

        public void setV(int v) {
            this.v = v;
        }

    }
    /**
     * The adapter's item type. content becomes the row title, and a non-empty img shows the image
     * block. width below 300 hides the enlarge button, so a sub-question whose width was never set
     * (0) gets no button.
     */
    public static class Small_problem {

        private String audio;
        private String content;
        private List<Option> option;
        /**
         * Stored as the very Result reference passed to setPingceresult, without copying, and null
         * until set.
         */
        private Result pingceresult;
        private String keyword;
        private String img;
        private int spid;
        /**
         * finalScore and score are independent fields; setting one leaves the other unchanged.
         */
        private float finalScore;
        private String score;
        /**
         * Both default to 0. The adapter hands them directly to RequestOptions.override, so unset
         * values reach the image request as 0.
         */
        private int height;
        private int width;

        public String getAudio() {
            return audio;
        }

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

        public String getKeyword() {
            return keyword;
        }

        public List<Option> getOption() {
            return option;
        }

        public Result getPingceresult() {
            return pingceresult;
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

        public void setAudio(String audio) {
            this.audio = audio;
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

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setOption(List<Option> option) {
            this.option = option;
        }

        public void setPingceresult(Result pingceresult) {
            this.pingceresult = pingceresult;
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
     * The fields match the Option in Evaluation_1_New_MainBean, but this is a separate type. right
     * is an int flag whose values are not constrained here.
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
