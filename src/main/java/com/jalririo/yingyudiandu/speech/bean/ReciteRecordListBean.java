/*
 * Gson model whose data is a single DataBean object rather than a list, holding one record's
 * fields plus a nested allcontent object. Gson fills each field by its name, so the names must
 * match the reply's keys, and a key the reply lacks leaves null, or 0 for the int id. Counts and
 * scores are kept as strings, so nothing here checks that they are numbers; callers convert them
 * before any arithmetic.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** RECITE_COLLECT_LIST answer: one recitation with its text, error ranges and deductions. */
public class ReciteRecordListBean extends GsonResultok {
    /**
     * A single object; getData() returns null when the reply carries no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String subject;
        private String oss_url;
        /**
         * position, position_title and align are kept as raw strings; this class neither parses
         * nor checks their format.
         */
        private String position;
        private String position_title;
        private String align;
        /**
         * Each count has its deduction under the same name plus "_score": cuo, tip, repeat and
         * usetime.
         */
        private String cuo;
        private String cuo_score;
        private String tip;
        private String tip_score;
        private String repeat;
        private String repeat_score;
        private String usetime;
        private String usetime_score;
        /**
         * Delivered as its own string; nothing here checks it against the four deductions.
         */
        private String total_score;
        /**
         * Nested object that is null when the reply omits allcontent.
         */
        private AllcontentBean allcontent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getOss_url() {
            return oss_url;
        }

        public void setOss_url(String oss_url) {
            this.oss_url = oss_url;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPosition_title() {
            return position_title;
        }

        public void setPosition_title(String position_title) {
            this.position_title = position_title;
        }

        public String getAlign() {
            return align;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public String getCuo() {
            return cuo;
        }

        public void setCuo(String cuo) {
            this.cuo = cuo;
        }

        public String getCuo_score() {
            return cuo_score;
        }

        public void setCuo_score(String cuo_score) {
            this.cuo_score = cuo_score;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getTip_score() {
            return tip_score;
        }

        public void setTip_score(String tip_score) {
            this.tip_score = tip_score;
        }

        public String getRepeat() {
            return repeat;
        }

        public void setRepeat(String repeat) {
            this.repeat = repeat;
        }

        public String getRepeat_score() {
            return repeat_score;
        }

        public void setRepeat_score(String repeat_score) {
            this.repeat_score = repeat_score;
        }

        public String getUsetime() {
            return usetime;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }

        public String getUsetime_score() {
            return usetime_score;
        }

        public void setUsetime_score(String usetime_score) {
            this.usetime_score = usetime_score;
        }

        public String getTotal_score() {
            return total_score;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }

        public AllcontentBean getAllcontent() {
            return allcontent;
        }

        public void setAllcontent(AllcontentBean allcontent) {
            this.allcontent = allcontent;
        }

        /**
         * Two strings, content and classid, taken as sent.
         */
        public static class AllcontentBean {
            private String content;
            private String classid;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getClassid() {
                return classid;
            }

            public void setClassid(String classid) {
                this.classid = classid;
            }
        }
    }
}
