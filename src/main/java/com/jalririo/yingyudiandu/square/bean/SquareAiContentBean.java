/*
 * Holds one text value with two boolean flags: ai, and scroll, which starts false until setScroll
 * changes it. The class has no superclass and no parsing annotations.
 */
package com.jalririo.yingyudiandu.square.bean;

public class SquareAiContentBean {
    private String text;

    private boolean ai;

    private boolean scroll = false;

    public boolean getAi() {
        return ai;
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

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public void setText(String text) {
        this.text = text;
    }
}
