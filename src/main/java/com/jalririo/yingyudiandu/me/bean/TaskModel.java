/*
 * Holds one task record as eleven string values, set all together by the constructor and then read
 * or replaced one at a time through getters and setters. Nothing is parsed or checked, so num,
 * score, status and the rest stay plain text, and any numeric or state meaning is left to the
 * caller.
 */
package com.jalririo.yingyudiandu.me.bean;

public class TaskModel {
    private String name;
    private String num;
    private String explain;
    private String score;
    private String status;
    private String id;
    private String text;
    private String url;
    private String showscore;
    private String valueshow;
    private String extstatus;

    /**
     * Every parameter is a String, so their order (name, num, explain, score, status, id, text,
     * url, showscore, valueshow, extstatus) is the only guard; swapping two arguments still
     * compiles and silently stores values under the wrong field.
     */
    public TaskModel(String name, String num, String explain, String score, String status, String id, String text, String url, String showscore, String valueshow, String extstatus) {
        this.name = name;
        this.num = num;
        this.explain = explain;
        this.score = score;
        this.status = status;
        this.id = id;
        this.text = text;
        this.url = url;
        this.showscore = showscore;
        this.valueshow = valueshow;
        this.extstatus = extstatus;
    }

    public String getExplain() {
        return explain;
    }

    public String getExtstatus() {
        return extstatus;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getScore() {
        return score;
    }

    public String getShowscore() {
        return showscore;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getValueshow() {
        return valueshow;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setExtstatus(String extstatus) {
        this.extstatus = extstatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Accepts any string, null included; score and showscore are separate fields, so setting one
     * leaves the other unchanged.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public void setShowscore(String showscore) {
        this.showscore = showscore;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValueshow(String valueshow) {
        this.valueshow = valueshow;
    }
}
