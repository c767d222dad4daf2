/*
 * Holds a result whose data pairs a cid with a plain list of strings; there is no nested item
 * class.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ZitieYulanListBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static  class  Data{
        private String cid;
        /**
         * The elements are bare Strings; the list is null until set.
         */
        private List<String> list;

        public String getCid() {
            return cid;
        }

        public List<String> getList() {
            return list;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
