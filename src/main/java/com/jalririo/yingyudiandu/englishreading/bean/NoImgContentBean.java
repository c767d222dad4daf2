/*
 * Holds one Data object that groups a subject id, a voice id and name, and an ordered ArrayList of
 * Content entries, each pairing a text with a trans string and an audio string under an id.
 * Accessors read and write fields directly, so the list handed to setContent is the same object
 * that getContent returns.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.ArrayList;

public class NoImgContentBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String subject_id;
        private String voice_id;
        private String voice_name;
        /**
         * Declared as ArrayList rather than List, so setContent accepts only ArrayList instances;
         * the field stays null until set.
         */
        private ArrayList<Content> content;

        public ArrayList<Content> getContent() {
            return content;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getVoice_id() {
            return voice_id;
        }

        public String getVoice_name() {
            return voice_name;
        }

        public void setContent(ArrayList<Content> content) {
            this.content = content;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public void setVoice_id(String voice_id) {
            this.voice_id = voice_id;
        }

        public void setVoice_name(String voice_name) {
            this.voice_name = voice_name;
        }
    }

    /**
     * Declared beside Data rather than inside it, so other code refers to it as
     * NoImgContentBean.Content.
     */
    public static class Content {

        private String id;
        private String text;
        private String trans;
        private String audio;

        public String getAudio() {
            return audio;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getTrans() {
            return trans;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTrans(String trans) {
            this.trans = trans;
        }
    }
}
