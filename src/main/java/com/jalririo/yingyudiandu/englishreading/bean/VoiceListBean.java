/*
 * Holds the voice choices as a list of id and name pairs. The id is text rather than a number, and
 * the list stays null when no data was filled in.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Voices a sentence can be read with (NOIMG_VOICE_LIST).
 */
public class VoiceListBean extends GsonResultok {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
