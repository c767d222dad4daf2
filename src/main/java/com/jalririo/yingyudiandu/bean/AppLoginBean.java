package com.jalririo.yingyudiandu.bean;

/**
 * Login data handed to a web page (getAndroidLoginData) after the user logged in from it.
 */
public class AppLoginBean {

    private String uid;
    private String key;
    /**
     * There are only setters: these field names are the keys the page receives.
     */
    private String appLoginSucess;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAppLoginSucess(String appLoginSucess) {
        this.appLoginSucess = appLoginSucess;
    }
}
