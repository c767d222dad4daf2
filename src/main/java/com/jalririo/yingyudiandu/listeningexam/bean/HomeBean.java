/*
 * Response body for the exam home page and the special-training list: a list of entries, each with
 * an id, title, image and a question-type code.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 听说机考首页 / 专项训练列表 (NEW_LISTENING_EXAM_HOME)
 */
public class HomeBean extends GsonResultok {
    /**
     * Stays null when the response carries no data field.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private String title;
        private String img;
        private int type;//专项题型 1听后选择 2听后回答 3短文朗读 4话题表达 5听后转述

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public int getType() {
            return type;
        }
    }
}
