/*
 * Gson model for the tips reply: the inherited code and message, plus a data object holding a list
 * of tip strings.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** ASK_GET_ASKINFO answer: the tips shown above the question form. */
public class AskinfoBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null when the reply has no list.
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
