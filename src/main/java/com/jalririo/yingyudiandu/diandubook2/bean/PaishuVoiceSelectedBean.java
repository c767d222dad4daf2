package com.jalririo.yingyudiandu.diandubook2.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Answer of PAISHU_VOICE_TTS: the audio read in the chosen voice and the text's translation.
 */
public class PaishuVoiceSelectedBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Gson leaves a field null when the answer lacks its key, so either string can be null.
     */
    public static class Data {
        private String audio;
        private String translation;

        public String getAudio() {
            return audio;
        }

        public String getTranslation() {
            return translation;
        }
    }
}
