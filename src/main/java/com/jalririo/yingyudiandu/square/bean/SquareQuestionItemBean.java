/*
 * Models a reply whose data is a JSON array, parsed into a list of DataBean records in the order
 * received. Each record holds strings for id, uid, nickname and avatar, for grade, subject,
 * edition and ceci, and for status and level. It also holds a list of image strings and an audio
 * value. Four fields are renamed with @SerializedName, and every other field name must match its
 * JSON key exactly for Gson to fill it. Gson also fills any fields that GsonResultok declares.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.google.gson.annotations.SerializedName;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class SquareQuestionItemBean extends GsonResultok {

  /**
   * This is null when the data key is missing, and an empty list when the server sends an empty
   * array. Callers should handle both cases before indexing.
   */
  private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Shares the keys imgs, audio and create_time with SquareContentMessageBean.ListBean but maps
     * two of them to different Java names, imageList and time. It also reads content directly
     * under its own name, while ListBean fills content from the text key.
     */
    public static class DataBean {
        private String audio_time;
        private String avatar;
        private String ceci;
        private String content;
        private String edition;
        private String grade;
        private String id;
        @SerializedName("imgs")
        private List<String> imageList;
        private String level;
        /**
         * Unlike ListBean's levelImg, this field keeps the raw key name level_img with no
         * annotation. Renaming it would stop Gson from filling it.
         */
        private String level_img;
        private String nickname;
        @SerializedName("audio")
        private String songUrl;
        private String status;
        private String subject;
        @SerializedName("create_time")
        private String time;
        private String uid;

        public String getAudio_time() {
            return audio_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCeci() {
            return ceci;
        }

        public String getContent() {
            return content;
        }

        public String getEdition() {
            return edition;
        }

        public String getGrade() {
            return grade;
        }

        public String getId() {
            return id;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public String getLevel() {
            return level;
        }

        public String getLevel_img() {
            return level_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSongUrl() {
            return songUrl;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public String getTime() {
            return time;
        }

        public String getUid() {
            return uid;
        }

        public void setAudio_time(String audio_time) {
            this.audio_time = audio_time;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCeci(String ceci) {
            this.ceci = ceci;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevel_img(String level_img) {
            this.level_img = level_img;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }


        public void setSongUrl(String songUrl) {
            this.songUrl = songUrl;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
