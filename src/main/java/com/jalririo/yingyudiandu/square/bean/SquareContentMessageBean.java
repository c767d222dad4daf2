/*
 * Models a reply whose data object carries one record: id strings such as id, ask_uid and
 * ask_nickname, the strings grade, subject, edition and ceci, a status, and a list of ListBean
 * entries. Gson fills the outer class, DataBean and each ListBean by reflection. Unannotated field
 * names must equal the JSON keys, while annotated fields take the key given in @SerializedName.
 * Every scalar in DataBean is a String, so values such as ignore_times or num_rank reach callers
 * as text and must be parsed before any numeric use.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.google.gson.annotations.SerializedName;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class SquareContentMessageBean extends GsonResultok {



    /**
     * This is null when the reply has no data key or sends null there, so callers of getData must
     * check it before reading DataBean fields.
     */
    private DataBean data;



    /**
     * Every value here is a String, including has_collect and open_audio. Any flag or numeric
     * meaning is left to callers, which must compare or parse the text themselves.
     */
    public static class DataBean {
        private String ask_nickname;
        private String ask_uid;
        private String ceci;
        private String edition;
        private String grade;
        private String has_collect;
        private String id;
        private String ignore_times;
        /**
         * Gson keeps the entries in the order the JSON array sends them. The list is null, not
         * empty, when the key is absent, so check for null before looping.
         */
        private List<ListBean> list;
        private String num_rank;
        private String open_audio;
        private String status;
        private String subject;

        public String getAsk_nickname() {
            return ask_nickname;
        }

        public String getAsk_uid() {
            return ask_uid;
        }

        public String getCeci() {
            return ceci;
        }

        public String getEdition() {
            return edition;
        }

        public String getGrade() {
            return grade;
        }

        public String getHas_collect() {
            return has_collect;
        }

        public String getId() {
            return id;
        }

        public String getIgnore_times() {
            return ignore_times;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getNum_rank() {
            return num_rank;
        }

        public String getOpen_audio() {
            return open_audio;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public void setAsk_nickname(String ask_nickname) {
            this.ask_nickname = ask_nickname;
        }

        public void setAsk_uid(String ask_uid) {
            this.ask_uid = ask_uid;
        }

        public void setCeci(String ceci) {
            this.ceci = ceci;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHas_collect(String has_collect) {
            this.has_collect = has_collect;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIgnore_times(String ignore_times) {
            this.ignore_times = ignore_times;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setNum_rank(String num_rank) {
            this.num_rank = num_rank;
        }

        public void setOpen_audio(String open_audio) {
            this.open_audio = open_audio;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public static class ListBean {
            private String audio_time;
            private String avatar;
            /**
             * The Java name can change freely as long as the annotation still names the key text.
             * Changing the annotation value stops Gson from filling this field.
             */
            @SerializedName("text")
            private String content;
            @SerializedName("create_time")
            private String createTime;
            private String id;
            @SerializedName("imgs")
            private List<String> imgList;
            @SerializedName("isuser")
            private int isUser;
            private String level;
            @SerializedName("level_img")
            private String levelImg;
            private String nickname;
            private String pid;
            @SerializedName("audio")
            private String songUrl;
            private String uid;
            private String video;

            public String getAudio_time() {
                return audio_time;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public List<String> getImgList() {
                return imgList;
            }

            public int getIsUser() {
                return isUser;
            }

            public String getLevel() {
                return level;
            }

            public String getLevelImg() {
                return levelImg;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPid() {
                return pid;
            }

            public String getSongUrl() {
                return songUrl;
            }

            public String getUid() {
                return uid;
            }

            public String getVideo() {
                return video;
            }

            public void setAudio_time(String audio_time) {
                this.audio_time = audio_time;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImgList(List<String> imgList) {
                this.imgList = imgList;
            }

            public void setIsUser(int isUser) {
                this.isUser = isUser;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setLevelImg(String levelImg) {
                this.levelImg = levelImg;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setSongUrl(String songUrl) {
                this.songUrl = songUrl;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

}
