package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Course ad pop-up (ADV_COURSE_INFO): the ad id that CourseMainActivity filters by, and its image.
 */
public class CourseAdvBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An int, so it reads 0 when the answer carries no id.
         */
        private int id;
        private String img;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }
    }
}
