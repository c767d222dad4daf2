/*
 * Holds one text value, an imageurl string, the ai flag, and a scroll flag that starts false until
 * setScroll changes it.
 */
package com.jalririo.yingyudiandu.square.bean;

public class SquareAiTestContentBean {
    private String text;

    private String imageurl;

    private boolean ai;

    /**
     * isAi and getAi both read the same ai field, so either one gives the same result.
     */
    public boolean isAi() {
        return ai;
    }

    private boolean scroll = false;

    public boolean getAi() {
        return ai;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getText() {
        return text;
    }

    public boolean isScroll() {
        return scroll;
    }

    public void setAi(boolean ai) {
        this.ai = ai;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public void setText(String text) {
        this.text = text;
    }
}
