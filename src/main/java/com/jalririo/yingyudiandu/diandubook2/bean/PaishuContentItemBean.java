/*
 * Holds one page of content. Data carries the page's book_id, img, page number and pid, plus a
 * list of Book_info entries. Each entry pairs a text with its translation, a rectangle given by
 * left, top, width and height, and audio, role_voice, part_id, share_id, cn_en_status and sort
 * fields. The class extends GsonResultok and adds only this data payload. Book_info is also reused
 * by PaishuContentListBean.Data, so changing its fields changes both payloads.
 */
package com.jalririo.yingyudiandu.diandubook2.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.io.Serializable;
import java.util.List;

public class PaishuContentItemBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so a Data can be passed wherever a Serializable is expected. Its
     * page is an int here, while the list payload keeps page as a String.
     */
    public static class Data implements Serializable {

        /**
         * Field names keep their snake_case spelling, so a mapper that binds JSON keys to field
         * names fills them exactly as written. Renaming a field changes which key fills it.
         */
        private String book_id;
        private String img;
        private int page;
        private String pid;
        /**
         * May be null or empty; no accessor here substitutes an empty list.
         */
        private List<Book_info> book_info;

        public String getBook_id() {
            return book_id;
        }

        public List<Book_info> getBook_info() {
            return book_info;
        }

        public String getImg() {
            return img;
        }

        public int getPage() {
            return page;
        }

        public String getPid() {
            return pid;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public void setBook_info(List<Book_info> book_info) {
            this.book_info = book_info;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }

    /**
     * One entry on a page. Nothing in this class bounds left, top, width or height, and nothing
     * orders entries by sort.
     */
    public static class Book_info {

        private String text;
        private String translation;
        /**
         * Primitive fields read 0 or 0.0 when never set, so an absent value cannot be told apart
         * from a real zero.
         */
        private double left;
        private double width;
        private double top;
        private double height;
        private int role_voice;
        private String audio;

        private String cn_en_status;
        private int part_id;
        private String share_id;
        private int sort;

        public String getCn_en_status() {
            return cn_en_status;
        }

        public void setCn_en_status(String cn_en_status) {
            this.cn_en_status = cn_en_status;
        }

        public int getPart_id() {
            return part_id;
        }

        public void setPart_id(int part_id) {
            this.part_id = part_id;
        }

        public String getShare_id() {
            return share_id;
        }

        public void setShare_id(String share_id) {
            this.share_id = share_id;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getRole_voice() {
            return role_voice;
        }

        public void setRole_voice(int role_voice) {
            this.role_voice = role_voice;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getText() {
            return text;
        }

        public String getTranslation() {
            return translation;
        }

        public double getLeft() {
            return left;
        }

        public double getWidth() {
            return width;
        }

        public double getTop() {
            return top;
        }

        public double getHeight() {
            return height;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public void setLeft(double left) {
            this.left = left;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public void setTop(double top) {
            this.top = top;
        }

        public void setHeight(double height) {
            this.height = height;
        }
    }
}
