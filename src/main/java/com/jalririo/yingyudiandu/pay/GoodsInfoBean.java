/*
 * Holds one goods record as plain fields with getters and setters and no logic of its own. It has
 * an id, an int type, and price, lifespan and famous values kept as strings. It also has nested
 * section objects for a book, course, vip, spoken item, JiKao item, ADVip item and a price
 * calculation. Nothing here fills, checks or links the fields, so callers set and read them
 * directly, and each section reference stays null until its setter is called.
 */
package com.jalririo.yingyudiandu.pay;

/**
 * Any number of the section references may be set at once, and nothing here picks one by
 * goods_type, so a reader has to check which sections are non-null before using them.
 */
public class GoodsInfoBean {

    /**
     * Stays null until setGoods_id is called, and its format is never checked.
     */
    private String goods_id;

    /**
     * 教材信息
     */

    private BookInfo bookInfo;

    private CourseInfo courseInfo;

    private VipInfo vipInfo;

    private SpokenInfo spokenInfo;

    private JiKaoInfo jiKaoInfo;

    private ADVipInfo adVipInfo;

    private CalculatePrice calculatePrice;

    /**
     * Defaults to 0 when never set, so a 0 read back cannot be told apart from a value that was
     * never supplied.
     */
    private int goods_type;

    /**
     * Both prices are kept as text and never parsed here; a caller must convert them itself, and a
     * null or non-numeric string passes through unchanged.
     */
    private String goods_price_yuan;

    private String goods_price_point;

    private String goods_lifespan;

    private String goods_famous;

    public ADVipInfo getAdVipInfo() {
        return adVipInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public CalculatePrice getCalculatePrice() {
        return calculatePrice;
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public String getGoods_famous() {
        return goods_famous;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_lifespan() {
        return goods_lifespan;
    }

    public String getGoods_price_point() {
        return goods_price_point;
    }

    public String getGoods_price_yuan() {
        return goods_price_yuan;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public JiKaoInfo getJiKaoInfo() {
        return jiKaoInfo;
    }

    public SpokenInfo getSpokenInfo() {
        return spokenInfo;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setAdVipInfo(ADVipInfo adVipInfo) {
        this.adVipInfo = adVipInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setCalculatePrice(CalculatePrice calculatePrice) {
        this.calculatePrice = calculatePrice;
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void setGoods_famous(String goods_famous) {
        this.goods_famous = goods_famous;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_lifespan(String goods_lifespan) {
        this.goods_lifespan = goods_lifespan;
    }

    public void setGoods_price_point(String goods_price_point) {
        this.goods_price_point = goods_price_point;
    }

    public void setGoods_price_yuan(String goods_price_yuan) {
        this.goods_price_yuan = goods_price_yuan;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public void setJiKaoInfo(JiKaoInfo jiKaoInfo) {
        this.jiKaoInfo = jiKaoInfo;
    }

    public void setSpokenInfo(SpokenInfo spokenInfo) {
        this.spokenInfo = spokenInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * Four float amounts that default to 0; each setter stores its value on its own, so finalPrice
     * is never derived from the subtract fields and no sum is kept consistent. Being binary
     * floats, amounts such as 0.1 are not exact and need formatting before display.
     */
    public static class CalculatePrice{

        private float allSubtract;

        private float couponSubtract;

        private float finalPrice;

        private float levelSubtract;

        public float getAllSubtract() {
            return allSubtract;
        }

        public float getCouponSubtract() {
            return couponSubtract;
        }

        public float getFinalPrice() {
            return finalPrice;
        }

        public float getLevelSubtract() {
            return levelSubtract;
        }

        public void setAllSubtract(float allSubtract) {
            this.allSubtract = allSubtract;
        }

        public void setCouponSubtract(float couponSubtract) {
            this.couponSubtract = couponSubtract;
        }

        public void setFinalPrice(float finalPrice) {
            this.finalPrice = finalPrice;
        }

        public void setLevelSubtract(float levelSubtract) {
            this.levelSubtract = levelSubtract;
        }
    }

    /**
     * canBuy defaults to false when it is never set, so an object left unfilled reads as not
     * buyable.
     */
    public static class SpokenInfo {

        private String spoken_id;
        private boolean canBuy;
        private String description;

        public String getDescription() {
            return description;
        }

        public String getSpoken_id() {
            return spoken_id;
        }

        public boolean isCanBuy() {
            return canBuy;
        }

        public void setCanBuy(boolean canBuy) {
            this.canBuy = canBuy;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSpoken_id(String spoken_id) {
            this.spoken_id = spoken_id;
        }

    }

    /**
     * Two independent string fields, both null until set.
     */
    public static class CourseInfo {

        private String course_title;
        private String course_id;

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }
    }

    /**
     * day and price are strings, so any arithmetic on them needs parsing by the caller first.
     */
    public static class JiKaoInfo {

        private String name;
        private String img;
        private String day;
        private String price;

        public String getDay() {
            return day;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

    }

    /**
     * aliBook defaults to false when never set; the three string fields stay null until their
     * setters run.
     */
    public static class BookInfo {

        private String book_title;
        private String book_edition;
        private String book_id;
        private boolean aliBook;

        public String getBook_edition() {
            return book_edition;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getBook_title() {
            return book_title;
        }

        public boolean isAliBook() {
            return aliBook;
        }

        public void setAliBook(boolean aliBook) {
            this.aliBook = aliBook;
        }

        public void setBook_edition(String book_edition) {
            this.book_edition = book_edition;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public void setBook_title(String book_title) {
            this.book_title = book_title;
        }

    }

    /**
     * Declares no fields or methods, so an instance holds no data and the only thing a reader can
     * observe is whether the reference is null.
     */
    public static class ADVipInfo{

    }

    /**
     * Like ADVipInfo, it has no members, and only the presence of a non-null reference carries any
     * meaning.
     */
    public static class VipInfo{

    }

}
