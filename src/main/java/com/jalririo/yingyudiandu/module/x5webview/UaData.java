/*
 * A plain mutable holder for the user and app values carried in the web view's user-agent data.
 * All eight fields are strings with a getter and a setter each and no logic.
 */
package com.jalririo.yingyudiandu.module.x5webview;

/**
 * User and app data appended to the web view's user agent as " data={json}".
 */
public class UaData {
    /**
     * Fields left unset stay null, so whatever serialises this object decides how missing values
     * appear.
     */
    private String uid;
    private String key;
    private String name;
    private String from;
    private String code_version;
    private String cv;
    private String ali_tag;
    private String device_version;

    public String getUid() {
        return uid;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getFrom() {
        return from;
    }

    public String getCode_version() {
        return code_version;
    }

    public String getCv() {
        return cv;
    }

    public String getAli_tag() {
        return ali_tag;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setCode_version(String code_version) {
        this.code_version = code_version;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setAli_tag(String ali_tag) {
        this.ali_tag = ali_tag;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }
}
