/*
 * Holds a parsed knowledge-point response: a book id plus a list of points, each with an id, name
 * and example text. Each point also carries an expand flag for display state.
 */
package com.jalririo.yingyudiandu.arithmetic.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 知识点列表实体类
 */

public class ArithmeticKnowledgeBean extends GsonResultok {


    /**
     * Null when the response lacks a "data" object, so callers must check before calling
     * `getList()`.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int bookid;
        /**
         * Null when the JSON has no "list" key.
         */
        private List<KnowledgeList> list;

        public int getBookid() {
            return bookid;
        }

        public List<KnowledgeList> getList() {
            return list;
        }

        public void setBookid(int bookid) {
            this.bookid = bookid;
        }

        public void setList(List<KnowledgeList> list) {
            this.list = list;
        }
    }

    /**
     * Top-level nested class, not inside `Data`, so it can be built and referenced on its own.
     */
    public static class KnowledgeList {

        private String id;
        private String example;
        private String name;
        /**
         * Defaults to false when the JSON has no matching key; `setExpand` changes it per item.
         */
        private boolean isExpand=false;

        public String getExample() {
            return example;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExample(String example) {
            this.example = example;
        }
        public void setExpand(boolean expand) {
            isExpand = expand;
        }


        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }


    }
}
