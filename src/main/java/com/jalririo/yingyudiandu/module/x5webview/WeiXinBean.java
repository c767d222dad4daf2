/*
 * A plain holder for the four string values that describe a WeChat mini-program target. Each has a
 * getter and a setter, and fields stay null until set.
 */
package com.jalririo.yingyudiandu.module.x5webview;

/**
 * WeChat mini-program to open: its original id (userName), page path, kind and domain.
 */
public class WeiXinBean {
    private String kind;
    private String path;
    private String userName;
    private String domain;

    public String getKind() {
        return kind;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }

    public String getDomain() {
        return domain;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
