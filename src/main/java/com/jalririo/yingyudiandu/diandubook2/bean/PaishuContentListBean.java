/*
 * Carries a list of page entries. Each entry is shaped like PaishuContentItemBean.Data, but with
 * page as a String, integer width and height, and an isSelf flag, and it reuses
 * PaishuContentItemBean.Book_info for its entries. Nothing here sorts, filters or checks the list.
 */
package com.jalririo.yingyudiandu.diandubook2.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class PaishuContentListBean extends GsonResultok {

    /**
     * Null until set; callers must handle both a missing list and an empty one.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String book_id;
        private String img;
        /**
         * Stored as text, unlike the int page of PaishuContentItemBean.Data, so comparing the two
         * needs a conversion.
         */
        private String page;
        private int height;
        private int width;
        private String pid;
        private List<PaishuContentItemBean.Book_info> book_info;

        /**
         * Defaults to false and changes only through setIsSelf.
         */
        private boolean isSelf;

        public boolean getIsSelf() {
            return isSelf;
        }

        public void setIsSelf(boolean self) {
            isSelf = self;
        }

        public String getBook_id() {
            return book_id;
        }

        public List<PaishuContentItemBean.Book_info> getBook_info() {
            return book_info;
        }

        public String getImg() {
            return img;
        }

        public String getPage() {
            return page;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public String getPid() {
            return pid;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public void setBook_info(List<PaishuContentItemBean.Book_info> book_info) {
            this.book_info = book_info;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

    }
}
