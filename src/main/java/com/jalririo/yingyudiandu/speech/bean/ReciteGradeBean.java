/*
 * Gson model with a data list of DataBean rows, each holding an int id, a separate string gid, a
 * name and an image string. Gson fills fields by name, so they must match the reply's keys. A
 * missing key leaves null, or 0 for id, and a reply without a list leaves getData() null. The
 * setters also let code fill a bean by hand.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** Grade list (RECITE_GRADE_LIST, LISTEN_GRADE_LIST). */
public class ReciteGradeBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String gid;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
