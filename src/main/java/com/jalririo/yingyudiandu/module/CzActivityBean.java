package com.jalririo.yingyudiandu.module;

/**
 * Recharge request sent by a web activity page (JS czActivity): tag 1 WeChat, 2 QR code; p is the price.
 */
public class CzActivityBean {
    /**
     * There are no setters: all four values, including the price p, come in as strings from the
     * page's request.
     */
    private String tag;
    private String p;
    private String type;
    private String aid;

    public String getTag() {
        return tag;
    }

    public String getP() {
        return p;
    }

    public String getType() {
        return type;
    }

    public String getAid() {
        return aid;
    }
}
