package com.jalririo.yingyudiandu.square.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** ASK_TAB_SHOW answer: how the AI entry shows (kind 1 native screen, 2 web page at url, 3 hidden). */
public class SquareShowAiBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Text "1", "2" or "3"; any other value matches none of the three ways to show.
         */
        private String kind;
        /**
         * Read only when kind is "2".
         */
        private String url;

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
