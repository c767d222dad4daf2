/*
 * Holds a parsed question-list response: a list of `Data` items, each with a type, question text,
 * answer and answer type. Values are read and written through plain getters and setters.
 */
package com.jalririo.yingyudiandu.arithmetic.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 题目列表实体类
 */

public class ArithmeticBean extends GsonResultok {


    /**
     * One entry per question; null when the response has no "data" array.
     */
    private List<Data> data;

    @Override
    public String toString() {
        return "ArithmeticBean{" +
                "data=" + data +
                '}';
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Gson fills fields by their names, so `ti` and `answer_type` must keep matching the JSON
     * keys.
     */
    public static class Data {

        private int type;
        private String ti;
        private String answer;
        /**
         * Kept as a string, unlike the integer `type`.
         */
        private String answer_type;

        @Override
        public String toString() {
            return "Data{" +
                    "type=" + type +
                    ", ti='" + ti + '\'' +
                    ", answer='" + answer + '\'' +
                    ", answer_type='" + answer_type + '\'' +
                    '}';
        }

        public String getAnswer() {
            return answer;
        }

        public String getAnswer_type() {
            return answer_type;
        }

        public String getTi() {
            return ti;
        }

        public int getType() {
            return type;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setAnswer_type(String answer_type) {
            this.answer_type = answer_type;
        }

        public void setTi(String ti) {
            this.ti = ti;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
