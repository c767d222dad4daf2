package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Home page (HOME_HOMEPAGE): one section per entry, picked by kind (1 banner, 2 self-made books,
 * 3 my books, 4 tools, 5 courses, 6 discover goods).
 */
public class HomeUri extends GsonResultok {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Ints stay 0 when missing, so a section without kind matches none of the listed kinds.
         */
        private int kind;
        private int id;
        private String title;
        private List<HomeBaseBean.DataBean> list;

        public int getKind() {
            return kind;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<HomeBaseBean.DataBean> getList() {
            return list;
        }

        /**
         * Lets a section's items be replaced after parsing; every kind uses the same item type.
         */
        public void setList(List<HomeBaseBean.DataBean> list) {
            this.list = list;
        }
    }
}
