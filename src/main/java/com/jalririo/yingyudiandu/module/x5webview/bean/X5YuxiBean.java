/*
 * Holds a tag string and a double, with a getter and setter for each; adTag stays null and adY 0.0
 * until set.
 */
package com.jalririo.yingyudiandu.module.x5webview.bean;

public class X5YuxiBean {
    private  String adTag;

    private  double adY;

    public String getAdTag() {
        return adTag;
    }

    public double getAdY() {
        return adY;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setAdY(double adY) {
        this.adY = adY;
    }
}
