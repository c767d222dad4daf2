package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * One page (16) of the books that can be added to a shelf, and the total count. is_collect 1 means
 * the book is already on the user's shelf; first_pid, when given, opens the book's first page.
 */
public class AllNoteBooks extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Books> books;
        /**
         * Counts all books, not this page: with 16 per page, 40 books make 3 pages.
         */
        private int total_num;

        public List<Books> getBooks() {
            return books;
        }

        public int getTotal_num() {
            return total_num;
        }
    }

    public static class Books {
        private int id;
        private String title;
        private String book_name;
        private String famous;
        /**
         * May be absent; check for null or empty before opening the first page.
         */
        private String first_pid;
        private int is_collect;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getFamous() {
            return famous;
        }

        public String getFirst_pid() {
            return first_pid;
        }

        public int getIs_collect() {
            return is_collect;
        }

        /**
         * Lets the list show a book as added without loading the page again.
         */
        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }
    }
}
