/*
 * Wraps a single data object, not a list, so an answer without it leaves getData() null and the
 * pop-up has nothing to read.
 */
package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * WeChat mini-program pop-up (WX_OPEN_TOP_SHOW): the mini-program to open and the image to show.
 */
public class WeChatOpenTopBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A string like the rest, so any check on it compares text, and a missing key gives null.
         */
        private String kind;
        private String path;
        /**
         * Written in camel case, unlike img_show; each field name must match its JSON key exactly
         * as written.
         */
        private String userName;
        private String domain;
        private String img_show;

        public String getKind() {
            return kind;
        }

        public String getPath() {
            return path;
        }

        public String getUserName() {
            return userName;
        }

        public String getDomain() {
            return domain;
        }

        public String getImg_show() {
            return img_show;
        }
    }
}
