/*
 * Gson shape of the wrong-question list: one entry per question with its question id, question
 * type and the class id it belongs to.
 */
package com.jalririo.yingyudiandu.practise.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 错题本列表 (PRACTISE_ERROR_TOP_LIST): one entry per wrong question.
 */
public class PractiseWrongTopList extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String tid;//题目ID
        private String type;//题目类型
        /**
         * All three ids are kept as strings exactly as sent.
         */
        private String cid;//课时ID

        public String getTid() {
            return tid;
        }

        public String getType() {
            return type;
        }

        public String getCid() {
            return cid;
        }
    }
}
