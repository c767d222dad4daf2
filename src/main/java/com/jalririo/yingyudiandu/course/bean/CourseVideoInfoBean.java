/*
 * Response model for a course's detail. Its data object gathers pricing, purchase state, point
 * balances, display text, share content and identifiers in one flat set of fields with plain
 * getters and setters. Nothing here converts or checks values; prices, sale count and expiry stay
 * strings exactly as received. Several names match values other classes in this document take,
 * such as is_buy, description_url and the two show flags.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class CourseVideoInfoBean extends GsonResultok {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This code belongs to the nested data object and is reached through getData().getCode().
         */
        private int code;
        /**
         * Prices are strings, so any arithmetic or comparison on them needs parsing first, and a
         * missing price stays null.
         */
        private String price;
        private String origin_price;
        /**
         * Kept as a string, like the is_buy that CourseCoverAdapter and FragmentAdapter receive.
         * The cover adapter treats only "1" as locked, and "1".equals(...) keeps that check
         * null-safe.
         */
        private String is_buy;
        private String sale_num;
        /**
         * Point balances are ints and default to 0 when absent.
         */
        private int user_integral;
        private String expire_time;
        private int knowledge_show;
        private int practice_show;
        private int course_num;
        /**
         * FragmentAdapter takes a string of this name and hands it to its second page as the
         * description_url argument.
         */
        private String description_url;
        private String img;
        private String sharetitle;
        private String sharecontent;
        private String shareurl;
        private String shareimg;
        private String name;
        private String title;
        private String notice;
        /**
         * goods_id is an int here but a String in CourseVideoPayBean, so moving it between the two
         * beans needs a conversion.
         */
        private int goods_id;
        /**
         * id is an int, while CourseVideoInfo keys its class by a String class_id and the cover
         * adapter passes a String cid. Mixing them needs an explicit conversion.
         */
        private int id;
        private int integral;
        /**
         * is_new is a string flag whose values no code in this document inspects.
         */
        private String is_new;

        public int getCode() {
            return code;
        }

        public int getCourse_num() {
            return course_num;
        }

        public String getDescription_url() {
            return description_url;
        }


        public String getExpire_time() {
            return expire_time;
        }


        public int getGoods_id() {
            return goods_id;
        }


        public int getId() {
            return id;
        }


        public String getImg() {
            return img;
        }


        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getIs_buy() {
            return is_buy;
        }


        public int getKnowledge_show() {
            return knowledge_show;
        }


        public String getName() {
            return name;
        }


        public String getNotice() {
            return notice;
        }


        public String getOrigin_price() {
            return origin_price;
        }


        public int getPractice_show() {
            return practice_show;
        }


        public String getPrice() {
            return price;
        }


        public String getSale_num() {
            return sale_num;
        }


        public String getSharecontent() {
            return sharecontent;
        }


        public String getShareimg() {
            return shareimg;
        }


        public String getSharetitle() {
            return sharetitle;
        }


        public String getShareurl() {
            return shareurl;
        }


        public String getTitle() {
            return title;
        }


        public int getUser_integral() {
            return user_integral;
        }


        public void setCode(int code) {
            this.code = code;
        }


        public void setCourse_num(int course_num) {
            this.course_num = course_num;
        }


        public void setDescription_url(String description_url) {
            this.description_url = description_url;
        }


        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }


        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }


        public void setId(int id) {
            this.id = id;
        }


        public void setImg(String img) {
            this.img = img;
        }


        public void setIs_buy(String is_buy) {
            this.is_buy = is_buy;
        }


        public void setKnowledge_show(int knowledge_show) {
            this.knowledge_show = knowledge_show;
        }


        public void setName(String name) {
            this.name = name;
        }


        public void setNotice(String notice) {
            this.notice = notice;
        }


        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }


        public void setPractice_show(int practice_show) {
            this.practice_show = practice_show;
        }


        public void setPrice(String price) {
            this.price = price;
        }


        public void setSale_num(String sale_num) {
            this.sale_num = sale_num;
        }


        public void setSharecontent(String sharecontent) {
            this.sharecontent = sharecontent;
        }


        public void setShareimg(String shareimg) {
            this.shareimg = shareimg;
        }


        public void setSharetitle(String sharetitle) {
            this.sharetitle = sharetitle;
        }


        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }


        public void setTitle(String title) {
            this.title = title;
        }


        public void setUser_integral(int user_integral) {
            this.user_integral = user_integral;
        }
    }
}
