/*
 * Gson model whose data is one object holding a single content string; getData() or getContent()
 * returns null when the reply omits the key.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** RECITE_SKILL_LIST answer: the recitation tips of a lesson. */
public class Skill extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
