/*
 * Maps an answer whose data is a list of id and name pairs, both strings. getData() is null when
 * the list is absent, and entries keep the answer's order.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

public class QuestionType extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id stays a string, so matching it against an int needs a conversion.
         */
        private String id;
        private String name;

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
    }
}
