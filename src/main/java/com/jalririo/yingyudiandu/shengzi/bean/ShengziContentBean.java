/*
 * Holds the result for a list of content entries as a tree. The top-level data list holds Data
 * entries, each Data has a picinfo list of Picinfo groups, and each Picinfo has a pics list of
 * Pics, each carrying one pic string. There is no logic: every getter returns its field and every
 * setter assigns it. Lists are therefore shared by reference, and any field never set stays null.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ShengziContentBean extends GsonResultok {

    /**
     * Null until set, so check it before iterating; an empty list means there are no entries.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One content entry. Every field is a String, including values that look numeric such as id,
     * sort and stroke_num, so any comparison or arithmetic needs explicit parsing first.
     */
    public static  class Data{
        private String classid;
        private String course_video_id;
        private String create_time;
        private String giff;
        private String id;
        private String is_write;
        private String mean;
        /**
         * Picinfo is declared at the top level of ShengziContentBean, not inside Data, so it is
         * referenced as ShengziContentBean.Picinfo.
         */
        private List<Picinfo> picinfo;
        private String pinyin;
        private String readmean;
        private String readsentence;
        private String readstroke;
        private String readword;
        private String sentence;
        /**
         * Kept as a String, so ordering entries by it compares text and puts "10" before "9";
         * parse it to a number to order numerically.
         */
        private String sort;
        private String status;
        private String stroke;
        private String stroke_num;
        private String word;

        public String getClassid() {
            return classid;
        }

        public String getCourse_video_id() {
            return course_video_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getGiff() {
            return giff;
        }

        public String getId() {
            return id;
        }

        public String getIs_write() {
            return is_write;
        }

        public String getMean() {
            return mean;
        }

        /**
         * Returns the stored list itself, so a caller that edits it changes this entry.
         */
        public List<Picinfo> getPicinfo() {
            return picinfo;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getReadmean() {
            return readmean;
        }

        public String getReadsentence() {
            return readsentence;
        }

        public String getReadstroke() {
            return readstroke;
        }

        public String getReadword() {
            return readword;
        }

        public String getSentence() {
            return sentence;
        }

        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getStroke() {
            return stroke;
        }

        public String getStroke_num() {
            return stroke_num;
        }

        public String getWord() {
            return word;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public void setCourse_video_id(String course_video_id) {
            this.course_video_id = course_video_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setGiff(String giff) {
            this.giff = giff;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_write(String is_write) {
            this.is_write = is_write;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        /**
         * Stores the caller's list reference without copying, so later edits to that list show
         * through here.
         */
        public void setPicinfo(List<Picinfo> picinfo) {
            this.picinfo = picinfo;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setReadmean(String readmean) {
            this.readmean = readmean;
        }

        public void setReadsentence(String readsentence) {
            this.readsentence = readsentence;
        }

        public void setReadstroke(String readstroke) {
            this.readstroke = readstroke;
        }

        public void setReadword(String readword) {
            this.readword = readword;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStroke(String stroke) {
            this.stroke = stroke;
        }

        public void setStroke_num(String stroke_num) {
            this.stroke_num = stroke_num;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * Picture group holding a title, an icon string and a pics list; the three are set
     * independently and any of them may be null.
     */
    public static class   Picinfo {
        private  String icon;
        private List<Pics> pics;
        private String title;

        public String getIcon() {
            return icon;
        }

        public List<Pics> getPics() {
            return pics;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPics(List<Pics> pics) {
            this.pics = pics;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Wraps a single pic string, so each element of a pics list is an object with its own field.
     */
    public static class Pics{
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
