/*
 * Holds a list-shaped payload as plain data. The outer class inherits from GsonResultok and adds
 * one list of DataBean rows, and each DataBean is a wide flat record whose fields are almost all
 * Strings, with one long and one Boolean. Accessors read or write a single field each, with no
 * validation, conversion or shared state, so any order of calls gives the same result. One
 * accessor pair breaks the field-name pattern: is_show is reached only through getMybooktype and
 * setMybooktype.
 */
package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * data is the only field added here; with no constructor written it starts null, not as an empty
 * list.
 */
public class HomeBaseBean extends GsonResultok {
    private List<DataBean> data;

    /**
     * Returns the stored list itself, so changes a caller makes through it alter this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the reference unchecked and uncopied; null is accepted and later returned by getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be built without an outer HomeBaseBean instance; no constructor
     * is written, so every String field starts null.
     */
    public static class DataBean {

        /**
         * actualPrice and price are Strings, so nothing here parses or compares them as amounts; a
         * caller doing arithmetic must parse them and handle null or non-numeric text itself.
         */
        private String actualPrice;
        /**
         * ali_book_url, img, pic, send_url and url are stored as plain Strings; nothing here
         * checks that they are well-formed or non-empty.
         */
        private String ali_book_url;
        private String bookname;
        private String category;
        private String ceci;
        private String ceci_name;
        private String code;
        private String edition;
        private String edition_name;
        private String famous;
        private String famous_self;
        private String fstatus;
        private String goodsid;
        private String grade;
        private String grade_name;
        /**
         * id, edition and grade are Strings here, whereas DianDuBookPayBean.DataBean types id and
         * edition as int, so code moving values between the two must convert them.
         */
        private String id;
        private String img;
        private String info;
        private String is_miao;
        private String is_no_img;
        /**
         * No getIs_show or setIs_show exists; this field is read and written only by the
         * Mybooktype pair, so searching for accessors under its own name finds none.
         */
        private String is_show;
        private String is_show_delete;
        private String is_special;
        /**
         * The only primitive field in DataBean; it holds 0 until setLasttime is called, so 0 also
         * marks an unset value.
         */
        private long lasttime;
        private String name;
        private String owns_id;
        private String owns_id_pep;
        private String owns_type;
        private String perface;
        private String pic;
        private String price;
        private String send_url;
        private String shopnum;
        private String status;
        private String subject;
        private String subject_name;
        private String title;
        private String type;
        private String url;


        /**
         * The only field with an explicit initializer, so a new row reads false here while every
         * String field reads null. Because the type is the boxed Boolean, setIs_not_login(null) is
         * accepted.
         */
        private Boolean is_not_login = false;


        public String getActualPrice() {
            return actualPrice;
        }

        public String getAli_book_url() {
            return ali_book_url;
        }

        public String getBookname() {
            return bookname;
        }

        public String getCategory() {
            return category;
        }

        public String getCeci() {
            return ceci;
        }

        public String getCeci_name() {
            return ceci_name;
        }

        public String getCode() {
            return code;
        }

        public String getEdition() {
            return edition;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public String getFamous() {
            return famous;
        }

        public String getFamous_self() {
            return famous_self;
        }

        public String getFstatus() {
            return fstatus;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getGrade() {
            return grade;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getInfo() {
            return info;
        }

        public String getIs_miao() {
            return is_miao;
        }

        public String getIs_no_img() {
            return is_no_img;
        }

        /**
         * Returns the boxed value, so after setIs_not_login(null) a caller that unboxes the
         * result, for example in an if condition, throws NullPointerException.
         */
        public Boolean getIs_not_login() {
            return is_not_login;
        }

        public String getIs_show_delete() {
            return is_show_delete;
        }

        public String getIs_special() {
            return is_special;
        }

        public long getLasttime() {
            return lasttime;
        }

        // Backed by the is_show field.
        public String getMybooktype() {
            return is_show;
        }

        public String getName() {
            return name;
        }

        public String getOwns_id() {
            return owns_id;
        }

        public String getOwns_id_pep() {
            return owns_id_pep;
        }

        public String getOwns_type() {
            return owns_type;
        }

        public String getPerface() {
            return perface;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public String getSend_url() {
            return send_url;
        }

        public String getShopnum() {
            return shopnum;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }


        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }

        public void setAli_book_url(String ali_book_url) {
            this.ali_book_url = ali_book_url;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCeci(String ceci) {
            this.ceci = ceci;
        }

        public void setCeci_name(String ceci_name) {
            this.ceci_name = ceci_name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public void setFamous_self(String famous_self) {
            this.famous_self = famous_self;
        }

        public void setFstatus(String fstatus) {
            this.fstatus = fstatus;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        /**
         * Stores the text exactly as given; an id such as "0012" keeps its leading zeros, which an
         * int field would drop.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setIs_miao(String is_miao) {
            this.is_miao = is_miao;
        }

        public void setIs_no_img(String is_no_img) {
            this.is_no_img = is_no_img;
        }

        public void setIs_not_login(Boolean is_not_login) {
            this.is_not_login = is_not_login;
        }

        public void setIs_show_delete(String is_show_delete) {
            this.is_show_delete = is_show_delete;
        }

        public void setIs_special(String is_special) {
            this.is_special = is_special;
        }

        /**
         * Accepts any long, including negative values; nothing here checks the range.
         */
        public void setLasttime(long lasttime) {
            this.lasttime = lasttime;
        }

        /**
         * Writes is_show, so the value read back by getMybooktype is the one passed here; for
         * example, setMybooktype("1") makes getMybooktype() return "1".
         */
        public void setMybooktype(String mybooktype) {
            this.is_show = mybooktype;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOwns_id(String owns_id) {
            this.owns_id = owns_id;
        }

        public void setOwns_id_pep(String owns_id_pep) {
            this.owns_id_pep = owns_id_pep;
        }

        public void setOwns_type(String owns_type) {
            this.owns_type = owns_type;
        }

        public void setPerface(String perface) {
            this.perface = perface;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSend_url(String send_url) {
            this.send_url = send_url;
        }

        public void setShopnum(String shopnum) {
            this.shopnum = shopnum;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
