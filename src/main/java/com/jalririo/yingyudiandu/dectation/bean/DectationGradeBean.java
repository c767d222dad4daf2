/*
 * Holds a list of grades under data, each an int id with a name and an image string, read only
 * through getters.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Answer of DECTATION_GRADELIST: the grades to dictate from.
 */
public class DectationGradeBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * id is 0 when absent.
         */
        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
