package com.jalririo.yingyudiandu.bean;

/**
 * Share content a web page passes to the app.
 */
public class ShareBean {

    /**
     * title : ""  desc : ""  imgurl : ""  link : ""  autoPlay : true
     */

    private String title;
    private String desc;
    private String imgurl;
    private String link;
    /**
     * Boxed Boolean: it is null when the page leaves autoPlay out, and unboxing null into a
     * boolean throws.
     */
    private Boolean autoPlay;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLink() {
        return link;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }
}
