package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Answer of NOIMG_CHANGE_VOICE: data is the audio URL of the sentence in the chosen voice.
 */
public class VoiceContentBean extends GsonResultok {

    /**
     * A plain string, not an object: the audio URL itself.
     */
    private String data;

    public String getData() {
        return data;
    }
}
