/*
 * Holds a recite-content response that Gson fills. Unlike ReciteContent2Bean, it has a flat list
 * of pieces and adds author and dynasty fields. It is not Serializable, so it cannot go through
 * Java serialization the way that class can.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ReciteContentBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String course_name;
        private String author;
        private String dynasty;
        /**
         * Parsed as an int, so a missing key reads as 0.
         */
        private int is_login;
        private String type;
        /**
         * A flat list with no row grouping; it stays null when the key is absent.
         */
        private List<AllcontentBean> allcontent;

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDynasty() {
            return dynasty;
        }

        public void setDynasty(String dynasty) {
            this.dynasty = dynasty;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<AllcontentBean> getAllcontent() {
            return allcontent;
        }

        public void setAllcontent(List<AllcontentBean> allcontent) {
            this.allcontent = allcontent;
        }

        /**
         * One piece of content; its id is a String here, not an int as in ReciteContent2Bean.
         */
        public static class AllcontentBean {
            private String id;
            private String content;
            /**
             * A piece carries a single pinyin/cn pair directly and also a list of such pairs in
             * special_list; the two are stored independently.
             */
            private String special_pinyin;
            private String special_cn;
            private List<Special_list> special_list;
            /**
             * Defaults to true, so pieces start selected; Gson keeps this default when the key is
             * missing, because the class has an implicit no-arg constructor.
             */
            private boolean isChecked =true;

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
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

            public List<Special_list> getSpecial_list() {
                return special_list;
            }

            public void setSpecial_list(List<Special_list> special_list) {
                this.special_list = special_list;
            }

            /**
             * A distinct type from ReciteContent2Bean's nested Special_list with the same name; it
             * holds only the two text fields, so imports must name the right one.
             */
            public static class Special_list {
                private String special_pinyin;
                private String special_cn;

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
            }
        }
    }
}
