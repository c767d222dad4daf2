/*
 * Carries one exercise item received as a nested object. Data holds the item's texts, audio and
 * image references, size, counters and flags, plus a list of Small_problem entries, and each
 * Small_problem holds its choices as Option objects. The outer class adds only the data field to
 * what it inherits from GsonResultok. Every member is a plain field with a getter and setter, with
 * no checks and no defaults beyond Java's own: null for objects and lists, 0 for ints.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * No field carries a name annotation, so if a reflection-based mapper such as Gson fills this
 * class, each field name must match its key exactly, underscores included, and renaming a field
 * would leave it at its default.
 */
public class Evaluation_7_New_MainBean extends GsonResultok {

    /**
     * This stays null until set, so callers of getData() must handle a response that had no data
     * object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * This is the item payload. Absent values leave ints at 0 and strings and the list at null, so
     * for the int fields a real 0 cannot be told apart from a missing value.
     */
    public static class Data {

        private int serials;
        private int id;
        private int total_free_count;
        private int free_count;
        private int v;
        private String img;
        private String demand;
        private String demand_audio;
        private String first_sentence;
        private String tip;
        private String origin_text;
        private String origin_text_audio;
        /**
         * The sub-questions are kept in the order the list was built. The list is null rather than
         * empty when it was never set, so check it before iterating.
         */
        private List<Small_problem> small_problem;
        /**
         * Height and width are plain ints with no unit fixed by this class.
         */
        private int height;
        private int width;

        /**
         * Score is held as text, unlike the int counters and flags around it, so it is not parsed
         * here and callers must convert it themselves.
         */
        private String score;
        private int is_buy;
        private int user_free;
        private int is_free;

        public String getDemand() {
            return demand;
        }

        public String getDemand_audio() {
            return demand_audio;
        }

        public String getFirst_sentence() {
            return first_sentence;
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

        public String getOrigin_text() {
            return origin_text;
        }

        public String getOrigin_text_audio() {
            return origin_text_audio;
        }

        public String getScore() {
            return score;
        }

        public int getSerials() {
            return serials;
        }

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

        public void setFirst_sentence(String first_sentence) {
            this.first_sentence = first_sentence;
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

        public void setOrigin_text(String origin_text) {
            this.origin_text = origin_text;
        }

        public void setOrigin_text_audio(String origin_text_audio) {
            this.origin_text_audio = origin_text_audio;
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

    /**
     * A Small_problem is one sub-question. spid and content identify and word it, and option lists
     * its choices. evaText and resultBean are held alongside, and nothing in this class links them
     * to the other fields.
     */
    public static class Small_problem {

        private String evaText;
        /**
         * This is the Result type from the iflytek xml package. The getter returns the same
         * reference, so changes made through it affect the object held here.
         */
        private Result resultBean;

        private int spid;
        private String content;
        /**
         * These are the choices for this sub-question, in list order, and the list is null if
         * never set.
         */
        private List<Option> option;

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
     * An Option is one choice: an int id paired with its text content.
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
