/*
 * Holds one page of lessons for a course, each with an id, a title, a cover image, a duration
 * string and a trial flag.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 课程目录 (COURSE_COURSEDIRECTORY): one page of a course's lessons.
 */
public class CourseVideoListInfoBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;//视频ID
        private String title;
        private String titleimg;
        private String time;//时长
        /**
         * Any value other than 1 means no trial, including the default 0 when the field is absent.
         */
        private int try_watch;//1 可试看

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleimg() {
            return titleimg;
        }

        public String getTime() {
            return time;
        }

        public int getTry_watch() {
            return try_watch;
        }
    }
}
