/*
 * Response model for a course purchase screen. data carries the listed, discounted and original
 * prices, the discount's name and text, course details, and the amounts to pay in points and in
 * money. Every field is a plain holder with a getter and setter. The only ints are user_integral
 * and real_pay_integral; all other values, goods_id, days and coursenum among them, are kept as
 * strings.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class CourseVideoPayBean extends GsonResultok {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * discount_price sits beside price and origin_price as a string, and this class computes
         * nothing from the three. Any saving or total must be derived by callers after parsing.
         */
        private String discount_price;
        private String price;
        private String origin_price;
        private String discount_name;
        private String discount_description;
        private String title;
        private String img;
        private String days;
        /**
         * coursenum and days are strings, whereas CourseVideoInfoBean keeps its course count as
         * the int course_num.
         */
        private String coursenum;
        private String sale_num;
        /**
         * user_integral and real_pay_integral are ints that default to 0 when missing, so a zero
         * point charge and an absent one look the same.
         */
        private int user_integral;
        private int real_pay_integral;
        /**
         * The money amount to pay stays a string, unlike its int point counterpart, so it is shown
         * or parsed as received.
         */
        private String real_pay_money;
        /**
         * goods_id is a String in this bean; code that fills it from CourseVideoInfoBean's int
         * goods_id must convert it.
         */
        private String goods_id;
        private String thumbnum;
        /**
         * description_url matches the field of the same name in CourseVideoInfoBean and the
         * argument FragmentAdapter hands to its second page.
         */
        private String description_url;
        private String notice;

        public String getCoursenum() {
            return coursenum;
        }

        public String getDays() {
            return days;
        }

        public String getDescription_url() {
            return description_url;
        }

        public String getDiscount_description() {
            return discount_description;
        }

        public String getDiscount_name() {
            return discount_name;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getImg() {
            return img;
        }

        public String getNotice() {
            return notice;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public String getPrice() {
            return price;
        }

        public int getReal_pay_integral() {
            return real_pay_integral;
        }

        public String getReal_pay_money() {
            return real_pay_money;
        }

        public String getSale_num() {
            return sale_num;
        }

        public String getThumbnum() {
            return thumbnum;
        }

        public String getTitle() {
            return title;
        }

        public int getUser_integral() {
            return user_integral;
        }

        public void setCoursenum(String coursenum) {
            this.coursenum = coursenum;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setDescription_url(String description_url) {
            this.description_url = description_url;
        }

        public void setDiscount_description(String discount_description) {
            this.discount_description = discount_description;
        }

        public void setDiscount_name(String discount_name) {
            this.discount_name = discount_name;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setReal_pay_integral(int real_pay_integral) {
            this.real_pay_integral = real_pay_integral;
        }

        public void setReal_pay_money(String real_pay_money) {
            this.real_pay_money = real_pay_money;
        }

        public void setSale_num(String sale_num) {
            this.sale_num = sale_num;
        }

        public void setThumbnum(String thumbnum) {
            this.thumbnum = thumbnum;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_integral(int user_integral) {
            this.user_integral = user_integral;
        }
    }
}
