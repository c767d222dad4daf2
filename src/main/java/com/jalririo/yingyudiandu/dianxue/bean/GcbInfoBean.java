/*
 * Holds a response whose data is one DataBean with three separate DxDataBean lists, named ceci,
 * grade and edition, each read and replaced through its own accessor.
 */
package com.jalririo.yingyudiandu.dianxue.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class GcbInfoBean extends GsonResultok {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The three lists are independent: any one may be null while the others are set, and the
     * getters return the stored lists, not copies.
     */
    public static class DataBean {
        private List<DxDataBean> ceci;
        private List<DxDataBean> grade;
        private List<DxDataBean> edition;

        public List<DxDataBean> getCeci() {
            return ceci;
        }

        public void setCeci(List<DxDataBean> ceci) {
            this.ceci = ceci;
        }

        public List<DxDataBean> getGrade() {
            return grade;
        }

        public void setGrade(List<DxDataBean> grade) {
            this.grade = grade;
        }

        public List<DxDataBean> getEdition() {
            return edition;
        }

        public void setEdition(List<DxDataBean> edition) {
            this.edition = edition;
        }

    }

}
