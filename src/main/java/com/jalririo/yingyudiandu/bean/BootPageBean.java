/*
 * Gson model of the splash page reply; data and its fields stay null when the JSON leaves them
 * out.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Splash page: image, link and screen mode (1 or 3 image, 2 ad).
 */
public class BootPageBean extends GsonResultok {

    /**
     * data : {"img":"https://...","url":"https://...","screen":"1"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String url;
        private String screen;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        /**
         * screen is a string, so compare it as text, such as "2", not as a number.
         */
        public String getScreen() {
            return screen;
        }
    }
}
