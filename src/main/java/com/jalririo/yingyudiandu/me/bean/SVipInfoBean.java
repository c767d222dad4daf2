/*
 * Gson target for the SVIP info response. GetSVipInfo copies several Data fields into preferences
 * and picks a recommended price from goodlist, and VipBuyAdapter renders Goodlist entries as buy
 * buttons. code and msg come from GsonResultok.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class SVipInfoBean extends GsonResultok {
    /**
     * Null if the response has no data key.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * judgeSVipInfo reads this value through Long.parseLong and compares it against the
         * current time in seconds, so it must hold whole epoch seconds as digits.
         */
        private String expire_time_stamp;
        private String book_nums;
        private String course_nums;
        private String discount;
        /**
         * Cached as sent under "svip_expire_time"; unlike the stamp, it is never parsed.
         */
        private String expire_time;
        /**
         * GetSVipInfo scans it in order. An empty list leaves the cached recommended price
         * untouched.
         */
        private List<Goodlist> goodlist;
        /**
         * Parsed with Integer.parseInt in judgeSVipInfo; a value above 1 is enough for active
         * status without checking the stamp.
         */
        private String left_days;
        /**
         * Cached as "is_svip", and only the exact string "1" counts as active.
         */
        private String isvip_big;
        private String uid;
        private String user_level;
        /**
         * vip_config and readid are cached under "svip_config" and "user_diandush_renjiaoid".
         * book_nums, course_nums, discount, uid and user_level are not read by GetSVipInfo.
         */
        private String vip_config;
        private String readid;

        public String getBook_nums() {
            return book_nums;
        }

        public String getCourse_nums() {
            return course_nums;
        }

        public String getDiscount() {
            return discount;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getExpire_time_stamp() {
            return expire_time_stamp;
        }

        public List<Goodlist> getGoodlist() {
            return goodlist;
        }

        public String getIsvip_big() {
            return isvip_big;
        }

        public String getLeft_days() {
            return left_days;
        }

        public String getReadid() {
            return readid;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_level() {
            return user_level;
        }

        public String getVip_config() {
            return vip_config;
        }

        public void setBook_nums(String book_nums) {
            this.book_nums = book_nums;
        }

        public void setCourse_nums(String course_nums) {
            this.course_nums = course_nums;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setExpire_time_stamp(String expire_time_stamp) {
            this.expire_time_stamp = expire_time_stamp;
        }

        public void setGoodlist(List<Goodlist> goodlist) {
            this.goodlist = goodlist;
        }

        public void setIsvip_big(String isvip_big) {
            this.isvip_big = isvip_big;
        }

        public void setLeft_days(String left_days) {
            this.left_days = left_days;
        }

        public void setReadid(String readid) {
            this.readid = readid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public void setVip_config(String vip_config) {
            this.vip_config = vip_config;
        }
    }

    /**
     * One purchasable package. buy_price and buy_integral feed BigDecimal in VipBuyAdapter and
     * also the cached recommended price, so they need to be numeric strings.
     */
    public static class Goodlist {
        /**
         * A primitive int, so it is 0 when absent.
         */
        private int id;
        private String img;
        private String buy_price;
        private String buy_integral;
        /**
         * Shown as the day count in the button label; for example, "30" ends the label with
         * "购买30天VIP".
         */
        private String num;
        /**
         * Only the string "1" marks the package as recommended.
         */
        private String recommend;
        private String sale_name;
        private String descrip;

        public String getBuy_integral() {
            return buy_integral;
        }

        public String getBuy_price() {
            return buy_price;
        }

        public String getDescrip() {
            return descrip;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getNum() {
            return num;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getSale_name() {
            return sale_name;
        }

        public void setBuy_integral(String buy_integral) {
            this.buy_integral = buy_integral;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public void setDescrip(String descrip) {
            this.descrip = descrip;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public void setSale_name(String sale_name) {
            this.sale_name = sale_name;
        }
    }
}
