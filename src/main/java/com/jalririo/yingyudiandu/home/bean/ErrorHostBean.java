/*
 * Groups nine String values and one list of Strings into a single object, with a getter and setter
 * per field and no other behaviour; unlike the other classes here it extends nothing and has no
 * nested type.
 */
package com.jalririo.yingyudiandu.home.bean;

import java.util.List;

/**
 * No constructor is declared, so a new instance starts with every field null until its setter is
 * called.
 */
public class ErrorHostBean {

    private String app_name;
    private String cv;
    private String ip;
    private String key;
    private String phoneModel;
    private String phoneVersion;
    private String uid;
    private List<String> url;
    private String username;
    private String version;

    public String getApp_name() {
        return app_name;
    }

    public String getCv() {
        return cv;
    }

    public String getIp() {
        return ip;
    }

    public String getKey() {
        return key;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getUid() {
        return uid;
    }

    public List<String> getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getVersion() {
        return version;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Keeps the caller's list as given, so later edits through either reference are seen by both,
     * and getUrl returns null if this is never called.
     */
    public void setUrl(List<String> url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
