/*
 * Maps the explanation answer into one data object. It holds four audio links for the whole item
 * and a list of per-part entries, each with its own audio and explain_audio link. All links are
 * strings, null when their key is missing. The setters let a caller build or trim the data before
 * it is stored on a chat row through MessageInfo.setAudiolist.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** SPOKENTEST_GETEXPLAINXF answer: the correction audio for a scored word or sentence. */
public class DianduJiuyinBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * audio_start and audio_end are separate links from audio and explain_audio; nothing here
         * combines them into one playlist.
         */
        private String audio_start;
        private String audio_end;
        private String audio;
        private String explain_audio;
        /**
         * One entry per part, in the order sent; it can be null, so check before looping.
         */
        private List<ListBean> list;

        public String getAudio_start() {
            return audio_start;
        }

        public void setAudio_start(String audio_start) {
            this.audio_start = audio_start;
        }

        public String getAudio_end() {
            return audio_end;
        }

        public void setAudio_end(String audio_end) {
            this.audio_end = audio_end;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getExplain_audio() {
            return explain_audio;
        }

        public void setExplain_audio(String explain_audio) {
            this.explain_audio = explain_audio;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Holds the same audio and explain_audio pair as the item level, scoped to one part.
         */
        public static class ListBean {
            private String audio;
            private String explain_audio;

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public String getExplain_audio() {
                return explain_audio;
            }

            public void setExplain_audio(String explain_audio) {
                this.explain_audio = explain_audio;
            }
        }
    }
}
