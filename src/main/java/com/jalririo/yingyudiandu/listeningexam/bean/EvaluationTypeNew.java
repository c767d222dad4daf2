package com.jalririo.yingyudiandu.listeningexam.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 题目列表 (NEW_LISTENING_EXAM_TOPLIST): the ids of the items of one question type, in order.
 */
public class EvaluationTypeNew extends GsonResultok {
    /**
     * Stays null when the answer has no data field.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
