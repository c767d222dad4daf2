/*
 * Holds a word-list response: a list of Data entries on top of whatever status fields GsonResultok
 * declares. Each entry is a flat record of strings and ints with matching getters and setters and
 * no logic. Under name-based binding such as Gson's default, each field is matched to a key of the
 * same spelling, so renaming one (for example yinbiao_am or audio_cn) would leave it unset.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class WordListBean extends GsonResultok {

    /**
     * Stays null until setData runs or a bound payload supplies it, so callers should check for
     * null before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One entry per list element; nothing here checks that any field is present, so any getter may
     * return null (strings) or 0 (ints).
     */
    public static class Data {
        private String audio;
        private String audio_cn;
        /**
         * Primitive ints such as class_id, id and kind read 0 when never set, so 0 cannot be told
         * apart from a missing value.
         */
        private int class_id;
        private String example;
        private String example_audio;
        private String example_cn;
        private int id;
        /**
         * Kept as the raw string the payload carries; no path or URL handling is done here.
         */
        private String img;
        private int kind;
        private String mean;
        private String title;
        private String word;
        private String yinbiao;
        private String yinbiao_am;

        public String getAudio() {
            return audio;
        }

        public String getAudio_cn() {
            return audio_cn;
        }

        public int getClass_id() {
            return class_id;
        }

        public String getExample() {
            return example;
        }

        public String getExample_audio() {
            return example_audio;
        }

        public String getExample_cn() {
            return example_cn;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getKind() {
            return kind;
        }

        public String getMean() {
            return mean;
        }

        public String getTitle() {
            return title;
        }

        public String getWord() {
            return word;
        }

        public String getYinbiao() {
            return yinbiao;
        }

        public String getYinbiao_am() {
            return yinbiao_am;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setAudio_cn(String audio_cn) {
            this.audio_cn = audio_cn;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public void setExample(String example) {
            this.example = example;
        }

        public void setExample_audio(String example_audio) {
            this.example_audio = example_audio;
        }

        public void setExample_cn(String example_cn) {
            this.example_cn = example_cn;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setYinbiao(String yinbiao) {
            this.yinbiao = yinbiao;
        }

        public void setYinbiao_am(String yinbiao_am) {
            this.yinbiao_am = yinbiao_am;
        }
    }
}
