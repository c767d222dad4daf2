/*
 * Holds the grouped recite content that ReciteSelectContent2IAdapter displays. data carries a list
 * of rows and some course details, and each row is a list of text pieces. The select-all logic
 * uses the pieces' formatting fields and the isChecked flag on a row's first piece. Every class in
 * the tree implements Serializable, so the whole structure can go through Java serialization, and
 * every element type in the lists does so too.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReciteContent2Bean extends GsonResultok implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{

        /**
         * The outer list holds rows and each inner list holds the pieces of one row; the adapter
         * keeps a row's selection on the isChecked of its element 0, so the rest of the row's
         * flags are not touched there.
         */
        private ArrayList<ArrayList< Allcontent>> allcontent;
        private String course_name;
        private String subject;
        /**
         * Parsed as an int, so a missing key reads as 0.
         */
        private int is_login;
        private String type;

        public ArrayList<ArrayList< Allcontent>> getAllcontent() {
            return allcontent;
        }

        public void setAllcontent(ArrayList<ArrayList< Allcontent>> allcontent) {
            this.allcontent = allcontent;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One text piece of a row, together with its position fields, display hints, and the
         * special entries attached to it.
         */
        public static class Allcontent implements Serializable{
            private int id;
            private String content;
            /**
             * section_sort and content_sort are ints, while Special_list's back_sort is a String,
             * so they cannot be compared directly.
             */
            private int section_sort;
            private int content_sort;
            private String error_line_init;
            private String error_line;
            /**
             * The adapter greys the piece only when this is exactly 1; any other value keeps the
             * normal colour.
             */
            private int is_title=0;
            /**
             * The adapter appends this many newlines after the piece; 0 appends none.
             */
            private int huanhang;
            private int content_start;
            private int content_end;
            private List<Special_list> special_list;
            private boolean is_showerror;
            /**
             * Starts true, so every piece counts as selected until it is unchecked. Gson builds
             * this class through its implicit no-arg constructor, so the default stays when the
             * JSON lacks the key.
             */
            private boolean isChecked = true;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getSection_sort() {
                return section_sort;
            }

            public void setSection_sort(int section_sort) {
                this.section_sort = section_sort;
            }

            public int getContent_sort() {
                return content_sort;
            }

            public void setContent_sort(int content_sort) {
                this.content_sort = content_sort;
            }

            public int getIs_title() {
                return is_title;
            }

            public void setIs_title(int is_title) {
                this.is_title = is_title;
            }

            public int getHuanhang() {
                return huanhang;
            }

            public void setHuanhang(int huanhang) {
                this.huanhang = huanhang;
            }

            public int getContent_start() {
                return content_start;
            }

            public void setContent_start(int content_start) {
                this.content_start = content_start;
            }

            public int getContent_end() {
                return content_end;
            }

            public void setContent_end(int content_end) {
                this.content_end = content_end;
            }

            public List<Special_list> getSpecial_list() {
                return special_list;
            }

            public void setSpecial_list(List<Special_list> special_list) {
                this.special_list = special_list;
            }

            public String getError_line_init() {
                return error_line_init;
            }

            public void setError_line_init(String error_line_init) {
                this.error_line_init = error_line_init;
            }

            public String getError_line() {
                return error_line;
            }

            public void setError_line(String error_line) {
                this.error_line = error_line;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            /**
             * An entry attached to a piece; it holds its own id and content_id, text in two forms,
             * an int position, and a sort key kept as text.
             */
            public static class Special_list implements Serializable{
                private int id;
                private int content_id;
                private String special_pinyin;
                private String special_cn;
                /**
                 * This is a String, so "10" sorts before "9" unless it is parsed to a number
                 * first.
                 */
                private String back_sort;
                private int position;
                private String special;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getContent_id() {
                    return content_id;
                }

                public void setContent_id(int content_id) {
                    this.content_id = content_id;
                }

                public String getSpecial_pinyin() {
                    return special_pinyin;
                }

                public void setSpecial_pinyin(String special_pinyin) {
                    this.special_pinyin = special_pinyin;
                }

                public String getSpecial_cn() {
                    return special_cn;
                }

                public void setSpecial_cn(String special_cn) {
                    this.special_cn = special_cn;
                }

                public String getBack_sort() {
                    return back_sort;
                }

                public void setBack_sort(String back_sort) {
                    this.back_sort = back_sort;
                }

                public int getPosition() {
                    return position;
                }

                public void setPosition(int position) {
                    this.position = position;
                }

                public String getSpecial() {
                    return special;
                }

                public void setSpecial(String special) {
                    this.special = special;
                }
            }
        }
    }
}
