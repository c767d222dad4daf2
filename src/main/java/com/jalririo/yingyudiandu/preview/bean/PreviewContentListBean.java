/*
 * Holds a parsed list response: a Data payload with a class name, a subject and a list of
 * ContentList entries, each carrying an image, a name, a subid and a type. The class only stores
 * values through getters and setters, and it extends GsonResultok.
 */
package com.jalririo.yingyudiandu.preview.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class PreviewContentListBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Field names are kept in snake_case, such as class_name, so a Gson parse with default naming
     * fills them from keys of the same spelling; any field absent from the input stays null.
     */
    public static class Data {
        private String class_name;

        private List<ContentList> list;


        public String getClass_name() {
            return class_name;
        }

        public List<ContentList> getList() {
            return list;
        }

        private String subject;

        public String getSubject() {
            return subject;
        }


        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setList(List<ContentList> list) {
            this.list = list;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

    }

    /**
     * One entry of the list; subid and type are int, so a Gson parse leaves them at 0 when their
     * keys are absent.
     */
    public static class ContentList {
        private String img;
        private String name;
        private int subid;
        private int type;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getSubid() {
            return subid;
        }

        public int getType() {
            return type;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubid(int subid) {
            this.subid = subid;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
