/*
 * Models a book with its units and lessons as a three-level tree: Data carries book-wide values,
 * its list holds List1 groups, and each List1 holds a list of Classes entries. Data keeps almost
 * every value, including add_mark, add_page and hasbuy, as a String where AliBookBean.Data uses
 * int, so values moved between the two need conversion. Classes adds two client-side booleans,
 * isFirst and isLast, that callers set to mark an entry's position; nothing here computes them.
 * All access is through plain getters and setters.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class HomeUnitNewBean extends GsonResultok {

    /**
     * Null until set; getData returning null means there is no tree at all, which is distinct from
     * a Data whose list is empty.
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
         * Stored as text even where values look numeric, so comparisons are string comparisons;
         * for example "10" sorts before "9" unless the values are parsed.
         */
        private String add_mark;
        private String add_page;
        private String book_ceci;
        private String book_edition;
        private String book_famous;
        private String book_grade;
        private String book_name;
        private String book_subject;
        private String bookid;
        private String days;
        private String hasbuy;
        private String is_new;
        private String is_new_vas;
        private String price_point;
        private String price_yuan;
        private String show_buy_tip;
        private String spoken_count;
        private String spoken_days;
        /**
         * status is the only int in Data, so it defaults to 0 when unset while every String field
         * here defaults to null.
         */
        private int status;
        private String vas_buy;
        private String vas_price;
        /**
         * Top of the tree; walking it means iterating this list and then each List1's classes, and
         * either level may be null if never set, so both need a null check before iterating.
         */
        private List<List1> list;

        public String getAdd_mark() {
            return add_mark;
        }

        public String getAdd_page() {
            return add_page;
        }

        public String getBook_ceci() {
            return book_ceci;
        }

        public String getBook_edition() {
            return book_edition;
        }

        public String getBook_famous() {
            return book_famous;
        }

        public String getBook_grade() {
            return book_grade;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getBook_subject() {
            return book_subject;
        }

        public String getBookid() {
            return bookid;
        }

        public String getDays() {
            return days;
        }

        public String getHasbuy() {
            return hasbuy;
        }

        public String getIs_new() {
            return is_new;
        }

        public String getIs_new_vas() {
            return is_new_vas;
        }

        public String getPrice_point() {
            return price_point;
        }

        public String getPrice_yuan() {
            return price_yuan;
        }

        public String getShow_buy_tip() {
            return show_buy_tip;
        }

        public String getSpoken_count() {
            return spoken_count;
        }

        public String getSpoken_days() {
            return spoken_days;
        }

        public int getStatus() {
            return status;
        }

        public String getVas_buy() {
            return vas_buy;
        }

        public String getVas_price() {
            return vas_price;
        }

        public List<List1> getList() {
            return list;
        }

        public void setAdd_mark(String add_mark) {
            this.add_mark = add_mark;
        }

        public void setAdd_page(String add_page) {
            this.add_page = add_page;
        }

        public void setBook_ceci(String book_ceci) {
            this.book_ceci = book_ceci;
        }

        public void setBook_edition(String book_edition) {
            this.book_edition = book_edition;
        }

        public void setBook_famous(String book_famous) {
            this.book_famous = book_famous;
        }

        public void setBook_grade(String book_grade) {
            this.book_grade = book_grade;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public void setBook_subject(String book_subject) {
            this.book_subject = book_subject;
        }

        public void setBookid(String bookid) {
            this.bookid = bookid;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setHasbuy(String hasbuy) {
            this.hasbuy = hasbuy;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public void setIs_new_vas(String is_new_vas) {
            this.is_new_vas = is_new_vas;
        }

        public void setPrice_point(String price_point) {
            this.price_point = price_point;
        }

        public void setPrice_yuan(String price_yuan) {
            this.price_yuan = price_yuan;
        }

        public void setShow_buy_tip(String show_buy_tip) {
            this.show_buy_tip = show_buy_tip;
        }

        public void setSpoken_count(String spoken_count) {
            this.spoken_count = spoken_count;
        }

        public void setSpoken_days(String spoken_days) {
            this.spoken_days = spoken_days;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setVas_buy(String vas_buy) {
            this.vas_buy = vas_buy;
        }

        public void setVas_price(String vas_price) {
            this.vas_price = vas_price;
        }

        public void setList(List<List1> list) {
            this.list = list;
        }

        /**
         * A group inside Data's list, identified by an int id and a name, owning the Classes
         * entries beneath it; it is static so it can be built on its own.
         */
        public static class List1 {

            private int id;
            private String name;
            /**
             * Returned as the stored reference, so edits made through getClasses alter this group
             * directly.
             */
            private List<Classes> classes;

            public List<Classes> getClasses() {
                return classes;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setClasses(List<Classes> classes) {
                this.classes = classes;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * A leaf entry; first_page, last_page and first_pid are Strings while id, is_login and
             * number are ints, so page-range arithmetic needs the two page strings parsed first.
             */
            public static class Classes {

                private String first_page;
                private String first_pid;
                private int id;
                private int is_login;
                /**
                 * keName and name are separate Strings with separate accessors; nothing here links
                 * them.
                 */
                private String keName;
                private String last_page;
                private String name;
                private String unit_name;
                /**
                 * number is an int defaulting to 0, and nothing here ties it to the entry's
                 * position in its list; callers set it themselves.
                 */
                private int number;
                /**
                 * Both position flags start false, so an entry counts as neither first nor last
                 * until a caller marks it; for a list of three entries where a caller marks only
                 * the ends, the flags read true/false, false/false and false/true.
                 */
                private boolean isFirst=false;
                private boolean isLast=false;

                public String getFirst_page() {
                    return first_page;
                }

                public String getFirst_pid() {
                    return first_pid;
                }

                public int getId() {
                    return id;
                }

                public int getIs_login() {
                    return is_login;
                }

                public String getKeName() {
                    return keName;
                }

                public String getLast_page() {
                    return last_page;
                }

                public String getName() {
                    return name;
                }

                public int getNumber() {
                    return number;
                }

                public String getUnit_name() {
                    return unit_name;
                }

                /**
                 * Boolean accessors follow the isFirst/isLast and setFirst/setLast pattern, so
                 * JavaBeans properties named first and last map onto the isFirst and isLast
                 * fields.
                 */
                public boolean isFirst() {
                    return isFirst;
                }

                public boolean isLast() {
                    return isLast;
                }

                /**
                 * Writes the isFirst field directly; the parameter name differs from the field, so
                 * no this qualifier is needed.
                 */
                public void setFirst(boolean first) {
                    isFirst = first;
                }

                public void setFirst_page(String first_page) {
                    this.first_page = first_page;
                }

                public void setFirst_pid(String first_pid) {
                    this.first_pid = first_pid;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setIs_login(int is_login) {
                    this.is_login = is_login;
                }

                public void setKeName(String keName) {
                    this.keName = keName;
                }

                /**
                 * Marks this entry as last; it does not clear isFirst, so the single entry of a
                 * one-item list can have both flags true.
                 */
                public void setLast(boolean last) {
                    isLast = last;
                }

                public void setLast_page(String last_page) {
                    this.last_page = last_page;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public void setUnit_name(String unit_name) {
                    this.unit_name = unit_name;
                }
            }
        }
    }
}
