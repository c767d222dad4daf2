package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * One scored unit of an English result (a syllable or a word and its 0..10 score), sent Base64-encoded as JSON with
 * the explanation and rank requests.
 */
public class UploadBean {
    /**
     * There are no getters: the field names content and score become the JSON keys, so renaming a
     * field changes the upload.
     */
    private String content;
    private String score;

    public UploadBean(String content, String score) {
        this.content = content;
        this.score = score;
    }
}
