/*
 * Holds six values, each with a getter and setter and no other logic. Until a setter fills them,
 * the strings are null and tongji_id is 0, so callers must handle null strings.
 */
package com.jalririo.yingyudiandu.module.x5webview.bean;

public class FileDownBean {
    private String content;
    private String create_time;
    private String file_type;
    private String title;
    /**
     * This is the only numeric field, so it reads as 0 rather than null when never set, and 0
     * cannot be told apart from a missing value.
     */
    private int tongji_id;
    private String ziliao_name;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getTitle() {
        return title;
    }

    public int getTongji_id() {
        return tongji_id;
    }

    public String getZiliao_name() {
        return ziliao_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTongji_id(int tongji_id) {
        this.tongji_id = tongji_id;
    }

    public void setZiliao_name(String ziliao_name) {
        this.ziliao_name = ziliao_name;
    }
}
