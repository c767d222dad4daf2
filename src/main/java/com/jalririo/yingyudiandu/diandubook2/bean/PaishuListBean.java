/*
 * Holds a list of books in Book_list, each given by id, uid and cover. Data carries five settings
 * alongside that list, all kept as strings. The class extends GsonResultok, adds only this payload
 * and computes nothing from its values.
 */
package com.jalririo.yingyudiandu.diandubook2.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class PaishuListBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * All five settings are Strings even where the names read like counts. A caller that
         * compares or adds them must parse them first and handle null or non-numeric text; for
         * example, Integer.parseInt(null) throws NumberFormatException.
         */
        private String add_book_integral;
        private String add_page_integral;
        private String max_book_count;
        private String max_book_page_count;
        private String change_role_voice;
        /**
         * May be null, and nothing here ties its length to max_book_count.
         */
        private List<Book_list> book_list;

        public String getAdd_book_integral() {
            return add_book_integral;
        }

        public String getAdd_page_integral() {
            return add_page_integral;
        }

        public String getMax_book_count() {
            return max_book_count;
        }

        public String getMax_book_page_count() {
            return max_book_page_count;
        }

        public String getChange_role_voice() {
            return change_role_voice;
        }

        public List<Book_list> getBook_list() {
            return book_list;
        }

        public void setAdd_book_integral(String add_book_integral) {
            this.add_book_integral = add_book_integral;
        }

        public void setAdd_page_integral(String add_page_integral) {
            this.add_page_integral = add_page_integral;
        }

        public void setMax_book_count(String max_book_count) {
            this.max_book_count = max_book_count;
        }

        public void setMax_book_page_count(String max_book_page_count) {
            this.max_book_page_count = max_book_page_count;
        }

        public void setChange_role_voice(String change_role_voice) {
            this.change_role_voice = change_role_voice;
        }

        public void setBook_list(List<Book_list> book_list) {
            this.book_list = book_list;
        }


    }

    /**
     * Each entry holds only three strings, and no validation of them happens here.
     */
    public static class Book_list {

        private String id;
        private String uid;
        private String cover;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getCover() {
            return cover;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
