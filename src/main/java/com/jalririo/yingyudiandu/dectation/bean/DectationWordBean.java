/*
 * Holds a result whose Data carries the string fields study_id, subject, is_login, grade_name and
 * class_name, plus a list of WordList entries. Each entry describes one word with its name, mean,
 * yinbiao, audio and pic strings, an int id and a selection flag. The outer class, Data and
 * WordList all implement Serializable, so the whole object can go through Java serialization as
 * long as the list implementation used is serializable too. Every member is a plain getter or
 * setter with no checks.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object reaches data, so Data must be Serializable as well; fields
 * declared in GsonResultok are written only if that class is Serializable itself.
 */
public class DectationWordBean extends GsonResultok implements Serializable{


    private Data data;


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{
        private String study_id;
        /**
         * Stored and returned as given and null when never set; its elements must be Serializable
         * for the object to serialize.
         */
        private List<WordList> list;
        private String subject;
        /**
         * A String here, unlike the int is_login in DectationUnitBean.Classes.
         */
        private String is_login;
        private String grade_name;
        private String class_name;


        public String getStudy_id() {
            return study_id;
        }

        public List<WordList> getList() {
            return list;
        }

        public String getSubject() {
            return subject;
        }

        public String getIs_login() {
            return is_login;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getClass_name() {
            return class_name;
        }



        public void setStudy_id(String study_id) {
            this.study_id = study_id;
        }

        public void setList(List<WordList> list) {
            this.list = list;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }

    public static class   WordList implements Serializable {
        private String name;
        private String audio_cn;
        private String mean;
        private String user_add;
        private int id;
        private String yinbiao;
        private String audio_en;
        private String pic;
        /**
         * The only boolean field; it stays false until setIs_select is called and is not stored as
         * a String the way user_add is.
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

        public String getAudio_cn() {
            return audio_cn;
        }

        public String getMean() {
            return mean;
        }

        public String getUser_add() {
            return user_add;
        }

        public int getId() {
            return id;
        }

        public String getYinbiao() {
            return yinbiao;
        }

        public String getAudio_en() {
            return audio_en;
        }

        public String getPic() {
            return pic;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAudio_cn(String audio_cn) {
            this.audio_cn = audio_cn;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        public void setUser_add(String user_add) {
            this.user_add = user_add;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setYinbiao(String yinbiao) {
            this.yinbiao = yinbiao;
        }

        public void setAudio_en(String audio_en) {
            this.audio_en = audio_en;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
