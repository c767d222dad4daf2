/*
 * Holds a list of voice entries, each a voice_id with its voice_name and a status string, on top
 * of GsonResultok's fields. It is a plain holder with no logic, so an unset voice_id reads as 0
 * and unset strings as null.
 */
package com.jalririo.yingyudiandu.diandubook2.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class PaishuVoideBean extends GsonResultok {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private int voice_id;
        private String voice_name;
        /**
         * Kept as text, so any check on it is a string comparison made by the caller.
         */
        private String status;

        public int getVoice_id() {
            return voice_id;
        }

        public String getVoice_name() {
            return voice_name;
        }

        public String getStatus() {
            return status;
        }

        public void setVoice_id(int voice_id) {
            this.voice_id = voice_id;
        }

        public void setVoice_name(String voice_name) {
            this.voice_name = voice_name;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
