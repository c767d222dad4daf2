/*
 * Maps the unit-content answer into three nested levels: data, a list of pages, and each page's
 * list of sentence parts. A part carries an id, a box given by width, height, left and top, an
 * audio link, a spoken_type, the English and Chinese text and an order string. Most of these share
 * their names with DianduData's constructor arguments, so one can be built from each part. Any
 * level may be null when its key is missing, so walk it with checks at each step.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** HOME_NEIRONG answer: the pages of a unit with their sentence parts. */
public class DianduCepingData extends GsonResultok {
    /**
     * Null when the answer has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Pages in the order sent; null when absent, so guard before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * A page with no parts can arrive as an empty list or as null; callers must handle
             * both.
             */
            private List<PicPartBean> pic_part;

            public List<PicPartBean> getPic_part() {
                return pic_part;
            }

            public void setPic_part(List<PicPartBean> pic_part) {
                this.pic_part = pic_part;
            }

            public static class PicPartBean {
                private int id;
                /**
                 * width, height, left and top stay doubles as sent, so fractional values survive;
                 * the code that draws the box decides their scale.
                 */
                private double width;
                private double height;
                private double left;
                private double top;
                /**
                 * The part's audio link as a string; null when the key is absent.
                 */
                private String audiooss;
                /**
                 * Kept as text, so any type check compares strings.
                 */
                private String spoken_type;
                private String english;
                private String chinese;
                /**
                 * A string, so sorting by it is by text: "10" sorts before "9" unless it is parsed
                 * to a number first.
                 */
                private String order;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public double getWidth() {
                    return width;
                }

                public void setWidth(double width) {
                    this.width = width;
                }

                public double getHeight() {
                    return height;
                }

                public void setHeight(double height) {
                    this.height = height;
                }

                public double getLeft() {
                    return left;
                }

                public void setLeft(double left) {
                    this.left = left;
                }

                public double getTop() {
                    return top;
                }

                public void setTop(double top) {
                    this.top = top;
                }

                public String getAudiooss() {
                    return audiooss;
                }

                public void setAudiooss(String audiooss) {
                    this.audiooss = audiooss;
                }

                public String getSpoken_type() {
                    return spoken_type;
                }

                public void setSpoken_type(String spoken_type) {
                    this.spoken_type = spoken_type;
                }

                public String getEnglish() {
                    return english;
                }

                public void setEnglish(String english) {
                    this.english = english;
                }

                public String getChinese() {
                    return chinese;
                }

                public void setChinese(String chinese) {
                    this.chinese = chinese;
                }

                public String getOrder() {
                    return order;
                }

                public void setOrder(String order) {
                    this.order = order;
                }
            }
        }
    }
}
