/*
 * Holds a class-selection result in three levels. data carries a top_title and a list of DataList
 * groups, each group has its own id, name and classes list, and each Classes is one selectable
 * item. There are only String fields and lists, with plain accessors.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class UtilListBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static  class  Data{
        private List<DataList> list;
        private String top_title;

        public List<DataList> getList() {
            return list;
        }

        public String getTop_title() {
            return top_title;
        }

        public void setList(List<DataList> list) {
            this.list = list;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }
    }

    /**
     * A group of classes. Its id and name belong to the group and are separate from the id and
     * name of each Classes inside it.
     */
    public static  class DataList{
        private List<Classes> classes;
        private String id;
        private String name;

        public List<Classes> getClasses() {
            return classes;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setClasses(List<Classes> classes) {
            this.classes = classes;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Item type shown by UtilItemAdapter. An is_login value of exactly "1" locks it for users
     * whose login flag is not "999". An empty id makes a tap show the not-ready notice instead of
     * opening the item.
     */
    public static class Classes{
        private String classnumber;
        private String id;
        private String is_login;
        private String name;

        public String getClassnumber() {
            return classnumber;
        }

        public String getId() {
            return id;
        }

        public String getIs_login() {
            return is_login;
        }

        public String getName() {
            return name;
        }

        public void setClassnumber(String classnumber) {
            this.classnumber = classnumber;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
