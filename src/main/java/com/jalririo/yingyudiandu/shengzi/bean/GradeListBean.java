/*
 * Gson shape of the character-book list: the fields GsonResultok declares plus one entry per book
 * with its id and title.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Character books, one per grade and volume: bookid and title.
 */
public class GradeListBean extends GsonResultok {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Both fields are strings exactly as sent.
         */
        private String bookid;
        private String title;

        public String getBookid() {
            return bookid;
        }

        public String getTitle() {
            return title;
        }
    }
}
