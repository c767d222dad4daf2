/*
 * Gson holder for a list of page records. The setters on Data let screens fill in the picture and
 * note after parsing, and keep per-page login and error flags next to the parsed fields.
 */
package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * All pages of a study-tool book. pic and pic_note come with the page itself (ContentBean) and are
 * kept here once loaded; login and show_error are kept by the viewer.
 */
public class AllContentBean extends GsonResultok {

    /**
     * There is no setter, so only parsing fills this list; the items inside it still stay mutable.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private int page;
        /**
         * Null until it is filled, either by parsing or later through setPic once the single page
         * has loaded.
         */
        private String pic;
        private String pic_note;
        private String audio;
        private int audio_time;
        /**
         * Primitive booleans start as false, so a page counts as needing no login and showing no
         * error until a setter changes it.
         */
        private boolean login;
        private boolean show_error;

        public int getId() {
            return id;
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

        public String getAudio() {
            return audio;
        }

        public int getAudio_time() {
            return audio_time;
        }

        public boolean isLogin() {
            return login;
        }

        public boolean isShow_error() {
            return show_error;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPic_note(String pic_note) {
            this.pic_note = pic_note;
        }

        public void setLogin(boolean login) {
            this.login = login;
        }

        public void setShow_error(boolean show_error) {
            this.show_error = show_error;
        }
    }
}
