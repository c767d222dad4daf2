/*
 * Carries one page of course entries as a list under data; every field, id included, is a String,
 * and the class has only getters.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * One page of the course grid (COURSE_ALLCOURSE, ADV_COURSE_LIST).
 */
public class CourseHomeBean extends GsonResultok {

    /**
     * data stays null if nothing sets it, and nothing here replaces a missing list with an empty
     * one, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String name;
        private String img;
        private String grade_name;
        private String subject_name;
        private String edition_name;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getEdition_name() {
            return edition_name;
        }
    }
}
