/*
 * Gson model nested three deep. data holds top_title and list; each ListBean holds a name and its
 * classes; each ClassesBean holds an int id, a name and an int is_login. Any level can be null
 * when the reply omits it, so reading a class goes from data to list to classes with a check at
 * each step.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** RECITE_UNIT_LIST answer: units of a book, each with its lessons. */
public class ReciteUnitBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String top_title;
        private List<ListBean> list;

        public String getTop_title() {
            return top_title;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String name;
            private List<ClassesBean> classes;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ClassesBean> getClasses() {
                return classes;
            }

            public void setClasses(List<ClassesBean> classes) {
                this.classes = classes;
            }

            public static class ClassesBean {
                private int id;
                private String name;
                /**
                 * An int, so a missing key leaves 0 rather than null.
                 */
                private int is_login;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getIs_login() {
                    return is_login;
                }

                public void setIs_login(int is_login) {
                    this.is_login = is_login;
                }
            }
        }
    }
}
