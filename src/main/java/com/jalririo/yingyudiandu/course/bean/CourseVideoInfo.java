/*
 * Response model whose data object holds one class's identifier, two integer show flags and the
 * addresses of its knowledge points, knowledge and practice content. It extends GsonResultok and
 * adds only the data field with plain getters and setters. Any logic built on the flags lives with
 * the callers.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class CourseVideoInfo extends GsonResultok
{


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Fields left out of a response keep Java defaults: 0 for the two show flags and null for the
     * strings. A missing flag therefore cannot be told apart from an explicit 0.
     */
    public static class DataBean {

        private String class_id;
        /**
         * These flags have the same int type as the knowledgeShow and practiceShow values
         * CourseCoverAdapter puts into the PlayActivity extras.
         */
        private int knowledge_show;
        private String knowledge_points_url;
        private int practice_show;
        private String has_lianxi;
        private String practice_url;
        private String knowledge_url;

        public String getClass_id() {
            return class_id;
        }

        public String getHas_lianxi() {
            return has_lianxi;
        }

        public String getKnowledge_points_url() {
            return knowledge_points_url;
        }

        public int getKnowledge_show() {
            return knowledge_show;
        }

        public String getKnowledge_url() {
            return knowledge_url;
        }

        public int getPractice_show() {
            return practice_show;
        }

        public String getPractice_url() {
            return practice_url;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setHas_lianxi(String has_lianxi) {
            this.has_lianxi = has_lianxi;
        }

        public void setKnowledge_points_url(String knowledge_points_url) {
            this.knowledge_points_url = knowledge_points_url;
        }

        public void setKnowledge_show(int knowledge_show) {
            this.knowledge_show = knowledge_show;
        }

        public void setKnowledge_url(String knowledge_url) {
            this.knowledge_url = knowledge_url;
        }

        public void setPractice_show(int practice_show) {
            this.practice_show = practice_show;
        }

        public void setPractice_url(String practice_url) {
            this.practice_url = practice_url;
        }
    }
}
