/*
 * Holds one Data object describing a picture page: book and page metadata plus three lists of
 * positioned regions on the picture, namely Pic_part entries with Chinese and English text and
 * audio fields, Pic_part_game entries with a url, and Pic_part_video entries that each carry a
 * list of VideolistItem. Every class here implements Serializable, so a whole Data graph, lists
 * included, can be written with Java serialization as long as the List objects stored in it are
 * serializable too. Pic_part alone also implements Cloneable and declares its own constructors;
 * the other classes use their implicit no-argument constructors. Accessors read and write fields
 * with no validation or copying.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable on this subclass covers only its own fields and those of Serializable ancestors; if
 * GsonResultok is not Serializable, its fields are not written, and on deserialization they are
 * reset by its no-argument constructor, which must then be accessible.
 */
public class NoImgNotePicContentBean extends GsonResultok implements Serializable {

    /**
     * Null until setData runs, so getData on a fresh instance returns null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared in any class here, so the JVM derives one from each class's
     * shape; adding, removing or retyping a field makes previously serialized instances fail to
     * load with InvalidClassException.
     */
    public static class Data implements Serializable {

        /**
         * id and is_login are ints here but Strings in NoImgAllPageDataBean.DataBean, while
         * pic_main_id, add_page, page, pic, pic_note and show_rank have the same types in both, so
         * copying between the two classes needs conversion only for the mismatched pair.
         */
        private int id;
        private int bid;

        private int sort;
        /**
         * sort and show_rank are stored as given; nothing here sorts the lists by them, so entries
         * keep the order in which they were set.
         */
        private int show_rank;

        private String pic_main_id;
        private String add_page;
        private String edition;
        private String buy_url;
        private int classid;
        private String class_name;
        private String grade;
        private String subject;
        private String ceci;
        private String pic_note;
        /**
         * The three lists are null until set and are stored by reference; for serialization to
         * succeed, the List implementations stored in them must themselves be serializable, which
         * ArrayList is.
         */
        private List<Pic_part_game> pic_part_game;
        private List<Pic_part_video> pic_part_video;
        private String page;
        private String pic;

        private String is_buy_button;
        /**
         * is_login is an int here, unlike the String is_buy_button above, so the two flags are
         * read with different types.
         */
        private int is_login;
        private String unit_name;

        private List<Pic_part> pic_part;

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

        /**
         * Returns 0 when id was never set, since the field is a primitive int.
         */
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
         * Returns the live list rather than a copy; to change a Pic_part without touching the one
         * held here, clone it first.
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
         * Replaces the list reference outright; nothing from a previous list is kept or merged.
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

        /**
         * A positioned region with a url; left, top, width and height are doubles, so fractional
         * positions survive, and nothing here checks that they are non-negative or lie within the
         * picture.
         */
        public static class Pic_part_game implements Serializable {
            private int id;
            private int pid;
            private String url;
            /**
             * order is a String in all three region classes, so any ordering by it that uses
             * String comparison puts "10" before "9", because characters are compared one at a
             * time.
             */
            private String order;
            private double left;
            private double top;
            private double width;
            private double height;
            private String small_img;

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

        //动画的具体信息
        public static class VideolistItem implements Serializable {
            private int id;
            /**
             * time is stored as text, so any arithmetic on it needs parsing first.
             */
            private String time;
            private String title;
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
         * Shares the id, pid, order, geometry and small_img fields with Pic_part_game but has no
         * url; instead it carries display fields, a videoid and a nested videolist.
         */
        public static class Pic_part_video implements Serializable {
            private int id;
            private int pid;
            private String order;
            private double left;
            private double top;
            private double width;
            private double height;
            private String small_img;
            private String icon;
            /**
             * showicon is an int and isshow a String, so the two show-related values need
             * different comparisons.
             */
            private int showicon;
            private String isshow;
            private String title;
            private String color;
            private String videoid;

            /**
             * Each VideolistItem is Serializable, so the nested list is written along with this
             * object whenever its List implementation is serializable.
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
             * Returns the stored list, or null when setVideolist was never called.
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
         * The only class here with explicit constructors, so the compiler adds no no-argument
         * constructor; instances come from one of the two constructors, from clone, or from Java
         * deserialization, which does not run constructors of Serializable classes.
         */
        public static class Pic_part implements Serializable ,Cloneable{

            private int id;
            private int pid;
            /**
             * Two rectangles are carried: top, left, width and height, and a separate g_top,
             * g_left, g_width and g_height set, each a double with no range check.
             */
            private double top;
            private double left;
            private double width;
            private double height;
            /**
             * chinese, english and audiooss are the only fields the three-argument constructor
             * fills.
             */
            private String chinese;
            private String english;
            private String song_id;
            private String source1;
            private int spoken_type;
            private int is_spokentest;
            private String page_id;
            private String voice_name;
            private String voice_id;

            private String audiooss;
            private String color;
            /**
             * isshow is a String while show_sort is an int; a check on isshow must compare text
             * with equals, since == on Strings compares object identity.
             */
            private String isshow;
            private String icon;
            private String title;
            private String img;
            /**
             * spoken_id is separate from id: the twelve-argument constructor sets spoken_id and
             * leaves id at 0.
             */
            private int spoken_id;
            private int show_sort;
            private String small_img;
            private String share_id;
            private String g_img2;
            private int sort;
            private String g_img1_part_id_map;
            /**
             * g_img1 and g_img2 are set independently of the g_ rectangle fields; nothing here
             * keeps them consistent with each other.
             */
            private String g_img1;
            private double g_top;
            private double g_left;
            private double g_width;
            private String audio_cn;
            private double g_height;
            private String order;
            private String cn_en_status;
            private int role_voice;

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

            /**
             * Returns 0 for instances built by either constructor until setId is called, because
             * neither constructor sets id.
             */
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

            /**
             * spoken_type and is_spokentest are ints defaulting to 0; only the twelve-argument
             * constructor sets spoken_type, and is_spokentest changes only through its setter.
             */
            public int getSpoken_type() {
                return spoken_type;
            }

            public String getTitle() {
                return title;
            }

            public double getTop() {
                return top;
            }

            public String getVoice_id() {
                return voice_id;
            }

            public String getVoice_name() {
                return voice_name;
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

            /**
             * Overwrites the value a constructor stored, with no null check.
             */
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

            /**
             * Each setter changes one rectangle field, so moving and resizing a region takes four
             * calls, and the g_ rectangle is updated separately.
             */
            public void setTop(double top) {
                this.top = top;
            }

            public void setVoice_id(String voice_id) {
                this.voice_id = voice_id;
            }

            public void setVoice_name(String voice_name) {
                this.voice_name = voice_name;
            }

            public void setWidth(double width) {
                this.width = width;
            }

            /**
             * Every other field keeps its default: ints and doubles are 0 and the remaining
             * Strings are null, so getId returns 0 and getColor returns null on such an instance.
             */
            public Pic_part(String chinese, String english, String audiooss) {
                this.chinese = chinese;
                this.english = english;
                this.audiooss = audiooss;
            }

            /**
             * Parameters run top before left and width before height; because all four are
             * doubles, and chinese, english, source1, song_id and page_id are all Strings, swapped
             * arguments compile without error and silently misplace the region or its text. Fields
             * not listed, such as id, audiooss and the g_ rectangle, keep their defaults of 0 or
             * null.
             */
            public Pic_part(
                    int spoken_id, int pid, double top, double left, double width, double height, String chinese, String english, int spoken_type, String source1, String song_id, String page_id) {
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

            /**
             * Object.clone copies each field; because every field of Pic_part is a primitive or an
             * immutable String, the copy shares no mutable state, and setters on it never affect
             * the original.
             */
            @Override
            public Pic_part clone() {
                try {
                    return (Pic_part) super.clone();
                } catch (CloneNotSupportedException e) {
                    // Unreachable because Pic_part implements Cloneable; the AssertionError turns
                    // the impossible checked exception into an unchecked one so that clone need
                    // not declare it.
                    throw new AssertionError();
                }
            }
        }
    }
}
