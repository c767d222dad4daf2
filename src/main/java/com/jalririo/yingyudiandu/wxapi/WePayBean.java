/*
 * Holds four string values, id, package type, pay type and price, with getters and setters and no
 * validation.
 */
package com.jalririo.yingyudiandu.wxapi;

public class WePayBean {

    private String id;
    private String packageType;
    private String payType;
    /**
     * Kept as text, so any arithmetic or comparison must parse it first, and a null or malformed
     * value surfaces only there.
     */
    private String price;

    public String getId() {
        return id;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
