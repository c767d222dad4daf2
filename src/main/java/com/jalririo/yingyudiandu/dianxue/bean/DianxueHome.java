/*
 * Models a response as a tree: DataDTO holds a banner list, a subjects list and one tools group,
 * and both SubjectsDTO and ToolsDTO nest lists of ResourcesDTO. ToolsDTO, SubjectsDTO and
 * ResourcesDTO implement Parcelable by hand. Each writeToParcel and its matching Parcel
 * constructor must walk the fields in the same order, and every nullable Integer is sent as a flag
 * byte, followed by an int only when present. Nested resource lists go through writeTypedList and
 * are rebuilt with ResourcesDTO.CREATOR, so a parent's layout depends on the child's. DataDTO and
 * BannerDTO are plain holders and cannot be parcelled.
 */
package com.jalririo.yingyudiandu.dianxue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * The data field is public and has no getter or setter here, so it is read and written directly.
 */
public class DianxueHome extends GsonResultok {

    public DataDTO data;

    /**
     * Groups the three parts of the payload; its fields are public and also have accessors, and
     * both routes reach the same references.
     */
    public static class DataDTO {
        public List<BannerDTO> banner;
        public List<SubjectsDTO> subjects;
        public ToolsDTO tools;

        /**
         * Returns the stored list itself, not a copy, so edits made through the result change this
         * object.
         */
        public List<BannerDTO> getBanner() {
            return banner;
        }

        /**
         * Stores the caller's list reference, so later changes the caller makes to that list show
         * up here.
         */
        public void setBanner(List<BannerDTO> banner) {
            this.banner = banner;
        }

        /**
         * May return null if subjects was never set; callers should check before iterating.
         */
        public List<SubjectsDTO> getSubjects() {
            return subjects;
        }

        public void setSubjects(List<SubjectsDTO> subjects) {
            this.subjects = subjects;
        }

        /**
         * Returns the single ToolsDTO, which may be null; unlike banner and subjects it is one
         * object, not a list.
         */
        public ToolsDTO getTools() {
            return tools;
        }

        public void setTools(ToolsDTO tools) {
            this.tools = tools;
        }

        /**
         * Holds one tools group: a nullable kind, a title and a list of ResourcesDTO entries,
         * parcelled in that order.
         */
        public static class ToolsDTO implements Parcelable {

            public Integer kind;
            public String title;
            public List<SubjectsDTO.ResourcesDTO> list;

            /**
             * Leaves every field null; it must be declared explicitly because the protected Parcel
             * constructor would otherwise be the only constructor.
             */
            public ToolsDTO() {}

            /**
             * Reads fields in exactly the order writeToParcel writes them: a flag byte, the kind
             * int only when that flag is non-zero, the title, then the typed list.
             */
            protected ToolsDTO(Parcel in) {
                // A 0 byte means kind was null and no int follows; for kind 7 the parcel holds
                // byte 1 then int 7, and both are consumed here.
                if (in.readByte() == 0) {
                    kind = null;
                } else {
                    kind = in.readInt();
                }
                title = in.readString();
                // Rebuilds each entry with ResourcesDTO.CREATOR; a list written as null comes back
                // null, and an empty list comes back empty.
                list = in.createTypedArrayList(SubjectsDTO.ResourcesDTO.CREATOR);
            }

            /**
             * Lets Android rebuild ToolsDTO instances and arrays from a Parcel; the field must be
             * public, static, final and named CREATOR to be found.
             */
            public static final Creator<ToolsDTO> CREATOR = new Creator<ToolsDTO>() {
                @Override
                public ToolsDTO createFromParcel(Parcel in) {
                    return new ToolsDTO(in);
                }

                @Override
                public ToolsDTO[] newArray(int size) {
                    // Returns an array of nulls, sized for the caller to fill.
                    return new ToolsDTO[size];
                }
            };

            /**
             * May return null, because kind is an Integer and the parcel format keeps a null kind
             * as null.
             */
            public Integer getKind() {
                return kind;
            }

            public void setKind(Integer kind) {
                this.kind = kind;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<SubjectsDTO.ResourcesDTO> getList() {
                return list;
            }

            public void setList(List<SubjectsDTO.ResourcesDTO> list) {
                this.list = list;
            }

            /**
             * Returns 0 because none of the fields are file descriptors or other special objects.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The check comes first because writeInt on a null Integer would unbox it and
                // throw NullPointerException; the lone 0 byte tells the reader to skip the int.
                if (kind == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(kind);
                }
                dest.writeString(title);
                // Writes each ResourcesDTO through its own writeToParcel, so a change to
                // ResourcesDTO's layout changes this parcel too.
                dest.writeTypedList(list);
            }
        }

        /**
         * Describes one book entry: identifiers, numeric codes paired with *_name strings, display
         * strings, a resources list and owns_type; every numeric field is a nullable Integer.
         */
        public static class SubjectsDTO implements Parcelable {

            public Integer booid;
            public String bookid_pep;
            public Integer bookid_self;
            public Integer grade;
            public String grade_name;
            public Integer ceci;
            public String ceci_name;
            public Integer subject;
            public String subject_name;
            public Integer edition;
            public String edition_name;
            public Integer book_version;
            public String bookname;
            public String pic_corner;
            public String famous;
            public List<ResourcesDTO> resources;
            public Integer owns_type;

            /**
             * Leaves every field null, so the getters return null, and the Integer ones must not
             * be unboxed before they are set.
             */
            public SubjectsDTO() {}

            /**
             * Reads in parcel order, which differs from the field declaration order: booid,
             * bookid_pep, bookid_self, owns_type, then grade, ceci, subject and edition, the four
             * name strings, book_version, bookname, famous, pic_corner and resources. Adding a
             * field means inserting the matching read and write at the same position in both
             * methods.
             */
            protected SubjectsDTO(Parcel in) {
                // Each Integer uses the same two-step form: a 0 byte maps to null with nothing
                // more read, and any other byte is followed by the int value.
                if (in.readByte() == 0) {
                    booid = null;
                } else {
                    booid = in.readInt();
                }
                bookid_pep = in.readString();
                if (in.readByte() == 0) {
                    bookid_self = null;
                } else {
                    bookid_self = in.readInt();
                }
                // owns_type is read fourth, right after bookid_self, because writeToParcel writes
                // it there even though it is declared last.
                if (in.readByte() == 0) {
                    owns_type = null;
                } else {
                    owns_type = in.readInt();
                }
                if (in.readByte() == 0) {
                    grade = null;
                } else {
                    grade = in.readInt();
                }
                if (in.readByte() == 0) {
                    ceci = null;
                } else {
                    ceci = in.readInt();
                }
                if (in.readByte() == 0) {
                    subject = null;
                } else {
                    subject = in.readInt();
                }
                if (in.readByte() == 0) {
                    edition = null;
                } else {
                    edition = in.readInt();
                }
                // The four *_name strings come after all four nullable codes, not beside their
                // codes.
                grade_name = in.readString();
                ceci_name = in.readString();
                subject_name = in.readString();
                edition_name = in.readString();
                if (in.readByte() == 0) {
                    book_version = null;
                } else {
                    book_version = in.readInt();
                }
                // famous is read before pic_corner, following the write order rather than the
                // declaration order.
                bookname = in.readString();
                famous = in.readString();
                pic_corner = in.readString();
                // Read last because it is written last; its entries are rebuilt by
                // ResourcesDTO.CREATOR.
                resources = in.createTypedArrayList(ResourcesDTO.CREATOR);
            }

            /**
             * Rebuilds SubjectsDTO objects from a Parcel through the protected constructor, and
             * sizes arrays for typed reads.
             */
            public static final Creator<SubjectsDTO> CREATOR = new Creator<SubjectsDTO>() {
                @Override
                public SubjectsDTO createFromParcel(Parcel in) {
                    return new SubjectsDTO(in);
                }

                @Override
                public SubjectsDTO[] newArray(int size) {
                    return new SubjectsDTO[size];
                }
            };

            public Integer getBooid() {
                return booid;
            }

            public void setBooid(Integer booid) {
                this.booid = booid;
            }

            public String getBookid_pep() {
                return bookid_pep;
            }

            public void setBookid_pep(String bookid_pep) {
                this.bookid_pep = bookid_pep;
            }

            public Integer getBookid_self() {
                return bookid_self;
            }

            public void setBookid_self(Integer bookid_self) {
                this.bookid_self = bookid_self;
            }

            public Integer getGrade() {
                return grade;
            }

            public void setGrade(Integer grade) {
                this.grade = grade;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }

            public Integer getCeci() {
                return ceci;
            }

            public void setCeci(Integer ceci) {
                this.ceci = ceci;
            }

            public String getCeci_name() {
                return ceci_name;
            }

            public void setCeci_name(String ceci_name) {
                this.ceci_name = ceci_name;
            }

            public Integer getSubject() {
                return subject;
            }

            public void setSubject(Integer subject) {
                this.subject = subject;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public void setSubject_name(String subject_name) {
                this.subject_name = subject_name;
            }

            public Integer getEdition() {
                return edition;
            }

            public void setEdition(Integer edition) {
                this.edition = edition;
            }

            public String getEdition_name() {
                return edition_name;
            }

            public void setEdition_name(String edition_name) {
                this.edition_name = edition_name;
            }

            public Integer getBook_version() {
                return book_version;
            }

            public void setBook_version(Integer book_version) {
                this.book_version = book_version;
            }

            public String getBookname() {
                return bookname;
            }

            public void setBookname(String bookname) {
                this.bookname = bookname;
            }

            public String getPic_corner() {
                return pic_corner;
            }

            public void setPic_corner(String pic_corner) {
                this.pic_corner = pic_corner;
            }

            public String getFamous() {
                return famous;
            }

            public void setFamous(String famous) {
                this.famous = famous;
            }

            public Integer getOwns_type() {
                return owns_type;
            }

            public void setOwns_type(Integer owns_type) {
                this.owns_type = owns_type;
            }

            /**
             * Returns the live list, so a ResourcesDTO added through it is parcelled with this
             * entry on the next writeToParcel.
             */
            public List<ResourcesDTO> getResources() {
                return resources;
            }

            public void setResources(List<ResourcesDTO> resources) {
                this.resources = resources;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Worked example: booid 12, bookid_self null and owns_type 1 produce byte 1 and int
             * 12, then the bookid_pep string, then byte 0 alone for bookid_self, then byte 1 and
             * int 1 for owns_type, before grade's flag.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The if/else pattern repeats for each Integer; reordering any block here without
                // the matching change in the constructor makes the reader take string bytes as
                // ints.
                if (booid == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(booid);
                }
                dest.writeString(bookid_pep);
                if (bookid_self == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(bookid_self);
                }
                if (owns_type == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(owns_type);
                }
                if (grade == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(grade);
                }
                if (ceci == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(ceci);
                }
                if (subject == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(subject);
                }
                if (edition == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(edition);
                }
                dest.writeString(grade_name);
                dest.writeString(ceci_name);
                dest.writeString(subject_name);
                dest.writeString(edition_name);
                if (book_version == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(book_version);
                }
                dest.writeString(bookname);
                dest.writeString(famous);
                dest.writeString(pic_corner);
                dest.writeTypedList(resources);
            }

            /**
             * One resource item with a nullable id, text fields and two nullable Integer fields;
             * it is parcelled inside both SubjectsDTO and ToolsDTO lists.
             */
            public static class ResourcesDTO implements Parcelable{

                public Integer id;
                public String name;
                public String info;
                public String img;
                public String url;
                public String url_ext;
                public String type;
                public String ext_value;
                public String color;
                public Integer category;
                public Integer is_special;

                public ResourcesDTO() {}

                /**
                 * Reads the id flag and value, then eight strings from name through color, then
                 * the flags and values for category and is_special.
                 */
                protected ResourcesDTO(Parcel in) {
                    if (in.readByte() == 0) {
                        id = null;
                    } else {
                        id = in.readInt();
                    }
                    name = in.readString();
                    info = in.readString();
                    img = in.readString();
                    url = in.readString();
                    // ext_value is read before url_ext, the reverse of their declaration order, so
                    // the write side must keep the same swap.
                    ext_value = in.readString();
                    url_ext = in.readString();
                    type = in.readString();
                    color = in.readString();
                    if (in.readByte() == 0) {
                        category = null;
                    } else {
                        category = in.readInt();
                    }
                    // is_special has its own flag, so a null is_special next to a present category
                    // is kept apart correctly.
                    if (in.readByte() == 0) {
                        is_special = null;
                    } else {
                        is_special = in.readInt();
                    }
                }

                public static final Creator<ResourcesDTO> CREATOR = new Creator<ResourcesDTO>() {
                    @Override
                    public ResourcesDTO createFromParcel(Parcel in) {
                        return new ResourcesDTO(in);
                    }

                    @Override
                    public ResourcesDTO[] newArray(int size) {
                        return new ResourcesDTO[size];
                    }
                };

                public Integer getId() {
                    return id;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getUrl_ext() {
                    return url_ext;
                }

                public void setUrl_ext(String url_ext) {
                    this.url_ext = url_ext;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getExt_value() {
                    return ext_value;
                }

                public void setExt_value(String ext_value) {
                    this.ext_value = ext_value;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public Integer getCategory() {
                    return category;
                }

                public void setCategory(Integer category) {
                    this.category = category;
                }

                public Integer getIs_special() {
                    return is_special;
                }

                public void setIs_special(Integer is_special) {
                    this.is_special = is_special;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // A null id becomes a single 0 byte; id 3 becomes byte 1 then int 3.
                    if (id == null) {
                        dest.writeByte((byte) 0);
                    } else {
                        dest.writeByte((byte) 1);
                        dest.writeInt(id);
                    }
                    dest.writeString(name);
                    dest.writeString(info);
                    dest.writeString(img);
                    dest.writeString(url);
                    // same order as the Parcel constructor reads them
                    dest.writeString(ext_value);
                    dest.writeString(url_ext);
                    dest.writeString(type);
                    dest.writeString(color);
                    // category and is_special each get a flag byte, so a null in either field does
                    // not throw on unboxing.
                    if (category == null) {
                        dest.writeByte((byte) 0);
                    } else {
                        dest.writeByte((byte) 1);
                        dest.writeInt(category);
                    }
                    if (is_special == null) {
                        dest.writeByte((byte) 0);
                    } else {
                        dest.writeByte((byte) 1);
                        dest.writeInt(is_special);
                    }
                }
            }
        }

        /**
         * Banner item with an id, an image string and a URL string; unlike the other nested types
         * it does not implement Parcelable.
         */
        public static class BannerDTO {

            public Integer id;
            public String img;
            public String url;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
