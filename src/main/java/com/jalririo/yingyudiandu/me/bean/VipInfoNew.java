/*
 * Models a response object that extends GsonResultok and adds one nested Data object of twenty-two
 * values. Everything beyond the superclass is reached through getData(). Data is a flat set of
 * getter and setter pairs with no logic: one field is an int and the other twenty-one are Strings,
 * so counts, prices, days and times arrive as text that whoever reads them must parse.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class VipInfoNew extends GsonResultok {

    /**
     * Null until setData runs, so code calling getData() must check for null before reading any
     * nested value.
     */
    private Data data;

    /**
     * Returns the stored Data reference itself, so changes made through it are seen by every other
     * holder of this VipInfoNew.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so a Data can be built and filled without an enclosing VipInfoNew; field
     * names are snake_case, and if a name-matching JSON mapper fills it, renaming a field would
     * leave that value unfilled.
     */
    public static class Data {
        private String uid;
        /**
         * The only primitive field: when never set it reads as 0, not null, so a missing level
         * cannot be told apart from an explicit 0 by this value alone.
         */
        private int user_level;
        private String status;
        private String ip;
        /**
         * Day count and expiry are both kept as text with no parsing or cross-check, so they can
         * disagree, and turning left_days into a number must allow for empty or non-numeric
         * strings.
         */
        private String left_days;
        private String expire_time;
        private String isvip_old;
        private String isvip_ad;
        /**
         * The price, integral, discount and bean values are independent strings; nothing here
         * derives one from another, so updating buy_price leaves discount and the others
         * unchanged.
         */
        private String buy_price;
        private String buy_integral;
        private String discount;
        private String discount_han;
        private String buy_bean;
        private String goods_id;
        private String img;
        private String vip_config;
        /**
         * The cdn_ and oss_ values come as separate strings for content and for user; this class
         * neither picks between them nor checks their format.
         */
        private String cdn_url_content;
        private String oss_url_content;
        private String cdn_url_user;
        private String oss_url_user;
        private String msg_report_num;
        private String bean;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getLeft_days() {
            return left_days;
        }

        public void setLeft_days(String left_days) {
            this.left_days = left_days;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getIsvip_old() {
            return isvip_old;
        }

        public void setIsvip_old(String isvip_old) {
            this.isvip_old = isvip_old;
        }

        public String getIsvip_ad() {
            return isvip_ad;
        }

        public void setIsvip_ad(String isvip_ad) {
            this.isvip_ad = isvip_ad;
        }

        public String getBuy_price() {
            return buy_price;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public String getBuy_integral() {
            return buy_integral;
        }

        public void setBuy_integral(String buy_integral) {
            this.buy_integral = buy_integral;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount_han() {
            return discount_han;
        }

        public void setDiscount_han(String discount_han) {
            this.discount_han = discount_han;
        }

        public String getBuy_bean() {
            return buy_bean;
        }

        public void setBuy_bean(String buy_bean) {
            this.buy_bean = buy_bean;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getVip_config() {
            return vip_config;
        }

        public void setVip_config(String vip_config) {
            this.vip_config = vip_config;
        }

        public String getCdn_url_content() {
            return cdn_url_content;
        }

        public void setCdn_url_content(String cdn_url_content) {
            this.cdn_url_content = cdn_url_content;
        }

        public String getOss_url_content() {
            return oss_url_content;
        }

        public void setOss_url_content(String oss_url_content) {
            this.oss_url_content = oss_url_content;
        }

        public String getCdn_url_user() {
            return cdn_url_user;
        }

        public void setCdn_url_user(String cdn_url_user) {
            this.cdn_url_user = cdn_url_user;
        }

        public String getOss_url_user() {
            return oss_url_user;
        }

        public void setOss_url_user(String oss_url_user) {
            this.oss_url_user = oss_url_user;
        }

        public String getMsg_report_num() {
            return msg_report_num;
        }

        public void setMsg_report_num(String msg_report_num) {
            this.msg_report_num = msg_report_num;
        }

        public String getBean() {
            return bean;
        }

        public void setBean(String bean) {
            this.bean = bean;
        }
    }
}
