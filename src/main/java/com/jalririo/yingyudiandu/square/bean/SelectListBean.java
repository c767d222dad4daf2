/*
 * Gson model for a choice-list reply: the inherited code and message plus a list of entries, each
 * with id, display name, type and integral. Gson fills fields by these exact names and leaves any
 * missing one null.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** Choice lists of the square (grade, volume, subject, edition: ASK_GETSELECTLIST, ASK_GETSELECTLIST_JOIN); an edition carries the points one question costs. */
public class SelectListBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String name;
        private String type;
        /**
         * Held as a string, so a caller must parse it before using it as a number, and must handle
         * null or non-numeric text.
         */
        private String integral;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }
}
