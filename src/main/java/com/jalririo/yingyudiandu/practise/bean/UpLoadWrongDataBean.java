/*
 * Holds a question ID and category as ints, both reading 0 until set, unlike the string IDs
 * elsewhere.
 */
package com.jalririo.yingyudiandu.practise.bean;

public class UpLoadWrongDataBean {
    private int tid;  // 题目ID
    private int type;// 题目分类

    public int getTid() {
        return tid;
    }

    public int getType() {
        return type;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
