package com.jalririo.yingyudiandu.module;

/**
 * Avatar and level badge handed to the web page (JS getUserAvatar).
 */
public class AskAiBean {
    /**
     * Both fields stay null until their setters run.
     */
    private String avatar;
    private String level_img;

    public String getAvatar() {
        return avatar;
    }

    public String getLevel_img() {
        return level_img;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel_img(String level_img) {
        this.level_img = level_img;
    }
}
