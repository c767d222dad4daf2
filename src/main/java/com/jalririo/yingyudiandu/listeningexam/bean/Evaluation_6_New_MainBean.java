/*
 * Holds a response in which the image belongs to the whole exercise rather than to each
 * sub-question: an envelope extending GsonResultok. Its data payload carries strings, one image
 * with its width and height, int counters, a String score, an int v and a list of sub-questions.
 * Each sub-question pairs content with a separate evaText, an int spid, a Result reference and a
 * list of options cut down to an id and content. All types are plain mutable holders without
 * checks.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class Evaluation_6_New_MainBean extends GsonResultok {

    /**
     * Null until set, so getData() needs a null check before nested reads.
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
        private String tip;
        /**
         * The image and its int width and height apply to the exercise as a whole. Nothing here
         * ties the numbers to the image or keeps them positive.
         */
        private String img;
        private int width;
        private int height;
        /**
         * serials is kept as given. Nothing links it to the size of small_problem.
         */
        private int serials;
        private int is_free;
        private int is_buy;
        private int free_count;
        private int total_free_count;
        private int user_free;
        private String score;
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

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public int getIs_free() {
            return is_free;
        }

        public String getScore() {
            return score;
        }

        public int getSerials() {
            return serials;
        }

        /**
         * Returns the held list itself, not a copy.
         */
        public List<Small_problem> getSmall_problem() {
            return small_problem;
        }

        public String getTip() {
            return tip;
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

        public int getWidth() {
            return width;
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

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSerials(int serials) {
            this.serials = serials;
        }

        public void setSmall_problem(List<Small_problem> small_problem) {
            this.small_problem = small_problem;
        }

        public void setTip(String tip) {
            this.tip = tip;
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

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public static class Small_problem {

        private String content;
        /**
         * content and evaText are independent strings; setting one never changes the other.
         */
        private String evaText;
        private List<Option> option;
        /**
         * Holds the Result passed to setResultBean by reference and stays null until it is set.
         */
        private Result resultBean;
        private int spid;

        public String getContent() {
            return content;
        }

        public String getEvaText() {
            return evaText;
        }

        public List<Option> getOption() {
            return option;
        }

        public Result getResultBean() {
            return resultBean;
        }

        public int getSpid() {
            return spid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEvaText(String evaText) {
            this.evaText = evaText;
        }

        public void setOption(List<Option> option) {
            this.option = option;
        }

        public void setResultBean(Result resultBean) {
            this.resultBean = resultBean;
        }

        public void setSpid(int spid) {
            this.spid = spid;
        }

    }

    /**
     * A reduced option holding only an id and content. It shares its simple name with the richer
     * Option classes in sibling beans but is a different class, so code that uses more than one
     * must qualify the name.
     */
    public static class Option {

        private int id;
        private String content;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
