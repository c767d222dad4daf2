/*
 * Gson target for the book list of one grade: the inherited result fields plus a data list. Each
 * entry has a numeric book id, a title, a picture string and an edition name, read through getters
 * only.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Answer of WORD_BOOKLIST: the books of one grade.
 */
public class WordBookBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int bookid;
        private String title;
        private String pic;
        private String edition_name;

        public int getBookid() {
            return bookid;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getEdition_name() {
            return edition_name;
        }
    }
}
