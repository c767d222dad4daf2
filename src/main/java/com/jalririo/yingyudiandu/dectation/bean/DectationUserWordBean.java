/*
 * Holds a result whose data is a flat list of word entries. Each entry has name, mean, yinbiao,
 * audio_en, audio_cn and pic strings, an int id, an int user_add value and a selection flag.
 * Unlike DectationWordBean, the list sits directly under data with no wrapping object, and all
 * members are plain getters and setters.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class DectationUserWordBean extends GsonResultok{

    /**
     * Null until set; getData hands back this same list object, so changes made through it show in
     * the bean.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String name;

        private String audio_cn;
        private String mean;
        /**
         * An int here, whereas DectationWordBean.WordList stores user_add as a String.
         */
        private int user_add;
        private int id;
        private String yinbiao;
        private String audio_en;
        private String pic;
        /**
         * Defaults to false; its accessors are isIs_select and setIs_select, following the field
         * name.
         */
        private boolean is_select;


        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAudio_cn() {
            return audio_cn;
        }

        public void setAudio_cn(String audio_cn) {
            this.audio_cn = audio_cn;
        }

        public String getMean() {
            return mean;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        public int getUser_add() {
            return user_add;
        }

        public void setUser_add(int user_add) {
            this.user_add = user_add;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getYinbiao() {
            return yinbiao;
        }

        public void setYinbiao(String yinbiao) {
            this.yinbiao = yinbiao;
        }

        public String getAudio_en() {
            return audio_en;
        }

        public void setAudio_en(String audio_en) {
            this.audio_en = audio_en;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
