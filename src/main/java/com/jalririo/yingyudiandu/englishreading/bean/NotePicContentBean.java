/*
 * Holds one page's content as a tree of plain data objects: a top-level wrapper carries a single
 * Data record, and Data carries page-level text and numbers plus four lists of region records
 * (Pic_part, Pic_part_game, Pic_part_ziliao and Pic_part_video), with each video region holding
 * its own list of VideolistItem. Apart from Pic_part's twelve-argument constructor and clone, the
 * classes are private fields with matching getters and setters that store and return values
 * unchanged and check nothing, so unset objects read as null and unset numbers as 0 or 0.0. Data
 * and all its nested classes implement Serializable, so a Data tree can go through Java
 * serialization as long as the list objects placed in it are serializable too.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.io.Serializable;
import java.util.List;

/**
 * Declared Serializable, which Java serialization requires before it will write an instance; the
 * only state this class adds to GsonResultok is the data field.
 */
public class NotePicContentBean extends GsonResultok implements Serializable {

    /**
     * Stays null until setData is called or a value is filled in, so code such as
     * getData().getPage() needs a null check on getData() first.
     */
    private Data data;

    /**
     * Returns the stored Data reference, not a copy, so changes made through the returned object
     * show up in this bean.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from
     * each class's structure; adding, removing or retyping a field changes it, and data serialized
     * before the change then fails to deserialize with InvalidClassException.
     */
    public static class Data implements Serializable{

        /**
         * id, bid, classid, sort, is_login and show_rank are ints and read as 0 when never set,
         * while the String fields read as null, so 0 cannot be told apart from a missing value for
         * the ints.
         */
        private int id;
        private int bid;
        private int classid;
        private String class_name;
        private String unit_name;
        private String grade;
        private String subject;
        private String edition;
        /**
         * page is a String, not a number, so moving to a next or previous page means parsing it
         * first, and comparing two pages as text puts "10" before "9".
         */
        private String page;
        private String pic_main_id;
        private String pic_note;
        private int sort;
        /**
         * is_login is an int and is_buy_button a String, so they are tested differently: compare
         * is_login with ==, but compare is_buy_button with equals, because == on Strings compares
         * references rather than text.
         */
        private int is_login;
        private String is_buy_button;
        private String buy_url;
        private String watch_vas;
        private String add_page;
        private int show_rank;
        private String ceci;
        private String pic;
        /**
         * The four region lists are independent of each other; any of them can be null when unset,
         * and null is a different state from an empty list, so loops over them need a null check.
         */
        private List<Pic_part> pic_part;
        private List<Pic_part_game> pic_part_game;
        private List<Pic_part_ziliao> pic_part_ziliao;
        private List<Pic_part_video> pic_part_video;

        public String getAdd_page() {
            return add_page;
        }

        public int getBid() {
            return bid;
        }

        public String getBuy_url() {
            return buy_url;
        }

        public String getCeci() {
            return ceci;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getClassid() {
            return classid;
        }

        public String getEdition() {
            return edition;
        }

        public String getGrade() {
            return grade;
        }

        public int getId() {
            return id;
        }

        public String getIs_buy_button() {
            return is_buy_button;
        }

        public int getIs_login() {
            return is_login;
        }

        public String getPage() {
            return page;
        }

        public String getPic() {
            return pic;
        }

        public String getPic_main_id() {
            return pic_main_id;
        }

        public String getPic_note() {
            return pic_note;
        }

        /**
         * Returns the live list; adding, removing or reordering items through it changes this
         * Data, and any other holder of the same list sees the change.
         */
        public List<Pic_part> getPic_part() {
            return pic_part;
        }

        public List<Pic_part_game> getPic_part_game() {
            return pic_part_game;
        }

        public List<Pic_part_video> getPic_part_video() {
            return pic_part_video;
        }

        public List<Pic_part_ziliao> getPic_part_ziliao() {
            return pic_part_ziliao;
        }

        public int getShow_rank() {
            return show_rank;
        }

        public int getSort() {
            return sort;
        }

        public String getSubject() {
            return subject;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getWatch_vas() {
            return watch_vas;
        }

        public void setAdd_page(String add_page) {
            this.add_page = add_page;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public void setBuy_url(String buy_url) {
            this.buy_url = buy_url;
        }

        public void setCeci(String ceci) {
            this.ceci = ceci;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_buy_button(String is_buy_button) {
            this.is_buy_button = is_buy_button;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPic_main_id(String pic_main_id) {
            this.pic_main_id = pic_main_id;
        }

        public void setPic_note(String pic_note) {
            this.pic_note = pic_note;
        }

        /**
         * Stores the caller's list reference as is, so later changes the caller makes to that list
         * are visible here; for serialization to succeed the list implementation itself must be
         * serializable, as java.util.ArrayList is.
         */
        public void setPic_part(List<Pic_part> pic_part) {
            this.pic_part = pic_part;
        }

        public void setPic_part_game(List<Pic_part_game> pic_part_game) {
            this.pic_part_game = pic_part_game;
        }

        public void setPic_part_video(List<Pic_part_video> pic_part_video) {
            this.pic_part_video = pic_part_video;
        }

        public void setPic_part_ziliao(List<Pic_part_ziliao> pic_part_ziliao) {
            this.pic_part_ziliao = pic_part_ziliao;
        }

        public void setShow_rank(int show_rank) {
            this.show_rank = show_rank;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public void setWatch_vas(String watch_vas) {
            this.watch_vas = watch_vas;
        }

        /**
         * Declares the same nine fields as Pic_part_game, yet the two are separate types, so a
         * List<Pic_part_game> cannot be passed where a List<Pic_part_ziliao> is expected; shared
         * handling must either be written for each class or copy the fields across.
         */
        public static class Pic_part_ziliao implements Serializable{
            private int pid;
            private int id;
            private String small_img;
            /**
             * top, left, width and height are doubles, so fractional values are kept; this class
             * fixes no unit or range for them and accepts negative values unchanged.
             */
            private double top;
            private double left;
            private double width;
            private double height;
            /**
             * order is a String, so ordering regions by it as text puts "10" before "9"; parse it
             * to a number first when numeric order is needed.
             */
            private String order;
            private String url;

            public double getHeight() {
                return height;
            }

            public int getId() {
                return id;
            }

            public double getLeft() {
                return left;
            }

            public String getOrder() {
                return order;
            }

            public int getPid() {
                return pid;
            }

            public String getSmall_img() {
                return small_img;
            }

            public double getTop() {
                return top;
            }

            public String getUrl() {
                return url;
            }

            public double getWidth() {
                return width;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setSmall_img(String small_img) {
                this.small_img = small_img;
            }

            public void setTop(double top) {
                this.top = top;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(double width) {
                this.width = width;
            }
        }

        /**
         * Matches Pic_part_ziliao field for field; a field added to one class is not added to the
         * other, so both have to be edited to keep their layouts aligned.
         */
        public static class Pic_part_game implements Serializable {
            private int pid;
            private int id;
            private String small_img;
            private double top;
            private double left;
            private double width;
            private double height;
            private String order;
            private String url;

            public double getHeight() {
                return height;
            }

            public int getId() {
                return id;
            }

            public double getLeft() {
                return left;
            }

            public String getOrder() {
                return order;
            }

            public int getPid() {
                return pid;
            }

            public String getSmall_img() {
                return small_img;
            }

            public double getTop() {
                return top;
            }

            public String getUrl() {
                return url;
            }

            public double getWidth() {
                return width;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setSmall_img(String small_img) {
                this.small_img = small_img;
            }

            public void setTop(double top) {
                this.top = top;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(double width) {
                this.width = width;
            }
        }

        /**
         * Must stay Serializable because Pic_part_video holds a List of these; without it,
         * serializing a Pic_part_video whose videolist has an entry throws
         * NotSerializableException.
         */
        public static class VideolistItem implements Serializable{
            private int id;
            private String title;
            /**
             * time is kept as a String and never parsed here, so any duration or date arithmetic
             * has to convert it first.
             */
            private String time;
            private String titleimg;

            public int getId() {
                return id;
            }

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleimg() {
                return titleimg;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleimg(String titleimg) {
                this.titleimg = titleimg;
            }
        }

        /**
         * Shares pid, id, small_img and the four position fields with the other region classes,
         * but is a separate type with display fields of its own and a nested list of
         * VideolistItem.
         */
        public static class Pic_part_video implements Serializable {

            private int pid;
            private int id;
            private String small_img;
            private double top;
            private double left;
            private double width;
            private double height;
            private String title;
            private String color;
            private String videoid;
            /**
             * showicon is an int while isshow is a String, so the first is compared numerically
             * and the second with equals.
             */
            private int showicon;
            private String icon;
            private String isshow;
            private String order;
            /**
             * Null when unset; an empty list and a missing list are different states.
             */
            private List<VideolistItem> videolist;

            public String getColor() {
                return color;
            }

            public double getHeight() {
                return height;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public String getIsshow() {
                return isshow;
            }

            public double getLeft() {
                return left;
            }

            public String getOrder() {
                return order;
            }

            public int getPid() {
                return pid;
            }

            public int getShowicon() {
                return showicon;
            }

            public String getSmall_img() {
                return small_img;
            }

            public String getTitle() {
                return title;
            }

            public double getTop() {
                return top;
            }

            public String getVideoid() {
                return videoid;
            }

            /**
             * Returns the live list, not a copy, so edits through it change this region.
             */
            public List<VideolistItem> getVideolist() {
                return videolist;
            }

            public double getWidth() {
                return width;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsshow(String isshow) {
                this.isshow = isshow;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setShowicon(int showicon) {
                this.showicon = showicon;
            }

            public void setSmall_img(String small_img) {
                this.small_img = small_img;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTop(double top) {
                this.top = top;
            }

            public void setVideoid(String videoid) {
                this.videoid = videoid;
            }

            public void setVideolist(List<VideolistItem> videolist) {
                this.videolist = videolist;
            }

            public void setWidth(double width) {
                this.width = width;
            }
        }


        /**
         * The only class in this tree with behaviour beyond accessors: it has a constructor that
         * fills twelve fields and a public clone, which lets callers derive a modified copy
         * without touching the original.
         */
        public static class Pic_part implements Serializable, Cloneable {

            /**
             * Because a constructor with arguments is declared, Java supplies no no-argument
             * constructor, so new Pic_part() does not compile; Java deserialization does not need
             * one, because the nearest non-serializable superclass, Object, has one.
             */
            private int spoken_id;
            private int pid;
            private double top;
            private double left;
            private double width;

            /**
             * super.clone() makes a shallow field-by-field copy, and the covariant return type
             * spares callers a cast; all fields are primitives or immutable Strings, so a change
             * such as copy.setTop(5.0) leaves the original's top unchanged.
             */
            @Override
            public Pic_part clone() {
                try {
                    return (Pic_part) super.clone();
                } catch (CloneNotSupportedException e) {
                    // super.clone() throws CloneNotSupportedException only when the class does not
                    // implement Cloneable, and this class does, so reaching this branch means that
                    // declaration was removed.
                    throw new AssertionError();
                }
            }

            /**
             * Fields declared after clone() are still instance fields of the object, and
             * super.clone() copies every one of them regardless of where it appears.
             */
            private double height;
            /**
             * chinese and english are among the fields the constructor sets; the fields from
             * share_id onward, except song_id and page_id, start as null or 0 until their setters
             * are called.
             */
            private String chinese;
            private String english;
            private int spoken_type;
            private String source1;
            private String share_id;
            private String song_id;
            private String page_id;
            private String audiooss;
            private String cn_en_status;
            private String img;
            private String order;
            private String isshow;
            /**
             * show_sort and sort are ints and order is a String, so the three fields order
             * differently: the ints compare numerically, while order compares as text unless it is
             * parsed.
             */
            private int show_sort;
            private String audio_cn;
            private int role_voice;
            private int is_spokentest;
            private String g_img1;
            private String g_img2;
            /**
             * The g_ coordinates are a second set of doubles, separate from top, left, width and
             * height, and the constructor does not set them, so they stay 0.0 until their setters
             * run.
             */
            private double g_top;
            private double g_left;
            private double g_width;
            private double g_height;
            /**
             * Held as a plain String even though its name ends in map; this class does not parse
             * it, so any structure inside it has to be read by the code that uses it.
             */
            private String g_img1_part_id_map;
            private String color;
            private String small_img;
            private String title;
            private String icon;
            private int sort;
            private int id;

            /**
             * Assigns exactly the twelve parameters in order; a caller that swaps the adjacent
             * doubles, for example passing left before top, gets a region in the wrong place with
             * no error, because all four have the same type.
             */
            public Pic_part(int spoken_id, int pid, double top, double left, double width, double height, String chinese, String english, int spoken_type, String source1, String song_id, String page_id) {
                this.spoken_id = spoken_id;
                this.pid = pid;
                this.top = top;
                this.left = left;
                this.width = width;
                this.height = height;
                this.chinese = chinese;
                this.english = english;
                this.spoken_type = spoken_type;
                this.source1 = source1;
                this.song_id = song_id;
                this.page_id = page_id;
            }

            public String getAudio_cn() {
                return audio_cn;
            }

            public String getAudiooss() {
                return audiooss;
            }

            public String getChinese() {
                return chinese;
            }

            public String getCn_en_status() {
                return cn_en_status;
            }

            public String getColor() {
                return color;
            }

            public String getEnglish() {
                return english;
            }

            public double getG_height() {
                return g_height;
            }

            public String getG_img1() {
                return g_img1;
            }

            public String getG_img1_part_id_map() {
                return g_img1_part_id_map;
            }

            public String getG_img2() {
                return g_img2;
            }

            public double getG_left() {
                return g_left;
            }

            public double getG_top() {
                return g_top;
            }

            public double getG_width() {
                return g_width;
            }

            public double getHeight() {
                return height;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public int getIs_spokentest() {
                return is_spokentest;
            }

            public String getIsshow() {
                return isshow;
            }

            public double getLeft() {
                return left;
            }

            public String getOrder() {
                return order;
            }

            public String getPage_id() {
                return page_id;
            }

            public int getPid() {
                return pid;
            }

            public int getRole_voice() {
                return role_voice;
            }

            public String getShare_id() {
                return share_id;
            }

            public int getShow_sort() {
                return show_sort;
            }

            public String getSmall_img() {
                return small_img;
            }

            public String getSong_id() {
                return song_id;
            }

            public int getSort() {
                return sort;
            }

            public String getSource1() {
                return source1;
            }

            public int getSpoken_id() {
                return spoken_id;
            }

            public int getSpoken_type() {
                return spoken_type;
            }

            public String getTitle() {
                return title;
            }

            public double getTop() {
                return top;
            }

            public double getWidth() {
                return width;
            }

            public void setAudio_cn(String audio_cn) {
                this.audio_cn = audio_cn;
            }

            public void setAudiooss(String audiooss) {
                this.audiooss = audiooss;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public void setCn_en_status(String cn_en_status) {
                this.cn_en_status = cn_en_status;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setEnglish(String english) {
                this.english = english;
            }

            public void setG_height(double g_height) {
                this.g_height = g_height;
            }

            public void setG_img1(String g_img1) {
                this.g_img1 = g_img1;
            }

            public void setG_img1_part_id_map(String g_img1_part_id_map) {
                this.g_img1_part_id_map = g_img1_part_id_map;
            }

            public void setG_img2(String g_img2) {
                this.g_img2 = g_img2;
            }

            public void setG_left(double g_left) {
                this.g_left = g_left;
            }

            public void setG_top(double g_top) {
                this.g_top = g_top;
            }

            public void setG_width(double g_width) {
                this.g_width = g_width;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIs_spokentest(int is_spokentest) {
                this.is_spokentest = is_spokentest;
            }

            public void setIsshow(String isshow) {
                this.isshow = isshow;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public void setPage_id(String page_id) {
                this.page_id = page_id;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setRole_voice(int role_voice) {
                this.role_voice = role_voice;
            }

            public void setShare_id(String share_id) {
                this.share_id = share_id;
            }

            public void setShow_sort(int show_sort) {
                this.show_sort = show_sort;
            }

            public void setSmall_img(String small_img) {
                this.small_img = small_img;
            }

            public void setSong_id(String song_id) {
                this.song_id = song_id;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setSource1(String source1) {
                this.source1 = source1;
            }

            public void setSpoken_id(int spoken_id) {
                this.spoken_id = spoken_id;
            }

            public void setSpoken_type(int spoken_type) {
                this.spoken_type = spoken_type;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTop(double top) {
                this.top = top;
            }

            /**
             * As with every setter in this tree, the value is stored without checks, so a negative
             * width or NaN is kept exactly as passed.
             */
            public void setWidth(double width) {
                this.width = width;
            }
        }
    }
}
