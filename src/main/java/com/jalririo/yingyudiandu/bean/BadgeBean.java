/*
 * Maps the badge-status reply. The status fields come from GsonResultok, and data holds six
 * values, ids and times alike, all kept as strings. Gson fills the fields by name, so each field
 * has to keep its exact JSON key spelling, such as feedback_id or istasklistread.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class BadgeBean extends GsonResultok {


    /**
     * data : {"feedback_id":"0","istasklistread":"0","pushmessage_id":"0","pushmessage_time":"","reply_id":"0","reply_time":""}
     */

    private DataBean data;

    /**
     * Null when the reply has no data object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every value is a String even where the sample shows a number, so "0" arrives as text and
     * callers compare or parse it themselves. An empty time in the reply comes through as an empty
     * string, and a missing key comes through as null.
     */
    public static class DataBean {
        /**
         * feedback_id : 0
         * istasklistread : 0
         * pushmessage_id : 0
         * pushmessage_time :
         * reply_id : 0
         * reply_time :
         */

        private String feedback_id;
        private String istasklistread;
        private String pushmessage_id;
        private String pushmessage_time;
        private String reply_id;
        private String reply_time;

        public String getFeedback_id() {
            return feedback_id;
        }

        public String getIstasklistread() {
            return istasklistread;
        }

        public String getPushmessage_id() {
            return pushmessage_id;
        }

        public String getPushmessage_time() {
            return pushmessage_time;
        }

        public String getReply_id() {
            return reply_id;
        }

        public String getReply_time() {
            return reply_time;
        }

        public void setFeedback_id(String feedback_id) {
            this.feedback_id = feedback_id;
        }

        public void setIstasklistread(String istasklistread) {
            this.istasklistread = istasklistread;
        }

        public void setPushmessage_id(String pushmessage_id) {
            this.pushmessage_id = pushmessage_id;
        }

        public void setPushmessage_time(String pushmessage_time) {
            this.pushmessage_time = pushmessage_time;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }
    }
}
