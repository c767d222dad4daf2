/*
 * Gson holder: data carries four choice lists. Each list's element type is an empty subclass of
 * Option, so all four share an id and a name while remaining distinct types.
 */
package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Choices for a book request: grades, volumes, editions and subjects. Option is the row the picker
 * shows.
 */
public class BookRequestListBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Ceci> ceci;
        private List<Edition> edition;
        private List<Grade> grade;
        private List<Subject> subject;

        public List<Ceci> getCeci() {
            return ceci;
        }

        public List<Edition> getEdition() {
            return edition;
        }

        public List<Grade> getGrade() {
            return grade;
        }

        public List<Subject> getSubject() {
            return subject;
        }
    }

    /**
     * Shared base that gives every choice an id and a name; the setters allow an entry to be built
     * by hand as well as parsed.
     */
    public static class Option {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * These empty subclasses add no fields and only make the four list types distinct; for
     * example, a List<Grade> cannot be passed where a List<Edition> is expected.
     */
    public static class Ceci extends Option {
    }

    public static class Edition extends Option {
    }

    public static class Grade extends Option {
    }

    public static class Subject extends Option {
    }
}
