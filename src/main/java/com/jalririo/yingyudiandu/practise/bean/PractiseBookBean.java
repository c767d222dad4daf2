/*
 * Holds a response that lists textbook volumes: a numeric code and msg about the outcome, plus a
 * list of Data entries with one per volume. Each entry pairs the volume's ID and name with its
 * textbook, edition and subject IDs and display names. Every member is a plain getter or setter
 * with no checks or copying. Lists and strings are therefore shared with whoever set them, and
 * fields stay null until assigned.
 */
package com.jalririo.yingyudiandu.practise.bean;

import java.util.List;

/** 习题集-册（上册、下册、必修、单册等）
 */
public class PractiseBookBean{

    /**
     * code is a primitive, so it reads 0 when never set, while msg and data read null.
     */
    private int code;
    private String msg;
    private List<Data> data;

    /**
     * One volume entry. All values, IDs included, are kept as strings, so callers that compare or
     * sort IDs numerically must parse them first.
     */
    public static class Data {
        private String id;//册ID
        private String name;//册名称
        private String bookname;//教材名称
        private String edition;//版本ID
        /**
         * ceci and ceci_name sit beside id and name and carry the same meanings in their comments.
         * The class keeps them as separate fields and never syncs one with the other.
         */
        private String ceci;//册ID
        private String famous;//深蓝/人教  所属版本
        private String discip;//学科ID
        private String edition_name;//版本名称
        private String ceci_name;//册名称
        private String discipline;//学科名称
        /**
         * discipline_id is likewise separate from discip; setting one leaves the other unchanged.
         */
        private String discipline_id; //学科ID

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBookname() {
            return bookname;
        }

        public String getEdition() {
            return edition;
        }

        public String getCeci() {
            return ceci;
        }

        public String getFamous() {
            return famous;
        }

        public String getDiscip() {
            return discip;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public String getCeci_name() {
            return ceci_name;
        }

        public String getDiscipline() {
            return discipline;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public void setCeci(String ceci) {
            this.ceci = ceci;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public void setDiscip(String discip) {
            this.discip = discip;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public void setCeci_name(String ceci_name) {
            this.ceci_name = ceci_name;
        }

        public void setDiscipline(String discipline) {
            this.discipline = discipline;
        }

        public String getDiscipline_id() {
            return discipline_id;
        }

        public void setDiscipline_id(String discipline_id) {
            this.discipline_id = discipline_id;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
