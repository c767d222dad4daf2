/*
 * Holds a book-list response that Gson fills from JSON. The JSON keys match the field names
 * exactly, and each entry holds a cover picture, a numeric book id, and several descriptive names.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ReciteBookBean extends GsonResultok {
    /**
     * Stays null when the response has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One book entry; only bookid is numeric, and it defaults to 0 when absent.
     */
    public static class DataBean {
        private String pic;
        private int bookid;
        private String subject_name;
        private String title;
        private String edition_name;
        private String ceci_name;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getBookid() {
            return bookid;
        }

        public void setBookid(int bookid) {
            this.bookid = bookid;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public String getCeci_name() {
            return ceci_name;
        }

        public void setCeci_name(String ceci_name) {
            this.ceci_name = ceci_name;
        }
    }
}
