/*
 * Gson target for the grade list: the inherited result fields plus a data list of grades, each
 * with an id, a name and an image string. There are no setters, so values come only from parsing.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Answer of WORD_GRADELIST: the grades of the word dictionary.
 */
public class WordGradeBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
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
