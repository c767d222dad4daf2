/*
 * Gson holder for one page response. Its data is read-only and gives the book id, status codes,
 * page number, picture and note addresses, and the unit and class names.
 */
package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * One study-tool page. data.code 2099: logged in elsewhere; is_login 1: the page is locked (login,
 * or not bought) and comes without its picture.
 */
public class ContentBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String bid;
        /**
         * Compare this against the int 2099; primitive ints read as 0 when the key is missing, so
         * an absent code never matches.
         */
        private int code;
        private int is_login;
        private int page;
        private String pic;
        private String pic_note;
        private String unit_name;
        private String class_name;

        public String getBid() {
            return bid;
        }

        public int getCode() {
            return code;
        }

        public int getIs_login() {
            return is_login;
        }

        public int getPage() {
            return page;
        }

        public String getPic() {
            return pic;
        }

        public String getPic_note() {
            return pic_note;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
